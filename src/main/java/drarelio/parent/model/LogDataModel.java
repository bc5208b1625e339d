/*
 * Gson mapping for a JSON object whose data list holds records of Source, Text and __type strings.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogDataModel {
    @SerializedName("data")
    public List<DataItem> data;

    public class DataItem {
        @SerializedName("Source")
        public String source;
        @SerializedName("Text")
        public String text;
        @SerializedName("__type")
        public String type;
    }
}
