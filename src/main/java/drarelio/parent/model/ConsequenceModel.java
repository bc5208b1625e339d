/*
 * Gson mapping with the same JSON keys and field types as AlertModel: a where string, a total and
 * a data list of DataItem records. Each record carries codes, start and end dates, outcome details
 * and display text. Keys missing from the JSON leave null, 0 or false, and every date or time
 * stays an unparsed string.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsequenceModel {
    @SerializedName("where")
    public String where;
    @SerializedName("data")
    public List<DataItem> data;

    public class DataItem {
        @SerializedName("DismissalTime")
        public String dismissalTime;
        @SerializedName("Code")
        public String code;
        @SerializedName("EndDate")
        public String endDate;
        @SerializedName("StartDate")
        public String startDate;
        @SerializedName("LongStartDate")
        public String longStartDate;
        @SerializedName("Active")
        public String active;
        @SerializedName("isDiscipline")
        public boolean isDiscipline;
        @SerializedName("Id")
        public int id;
        @SerializedName("ServedNotes")
        public String servedNotes;
        @SerializedName("OutcomeType")
        public String outcomeType;
        /**
         * The JSON key __type maps to type, because the field name alone would not match it.
         */
        @SerializedName("__type")
        public String type;
        @SerializedName("ReturnTime")
        public String returnTime;
        @SerializedName("RecordedBy")
        public String recordedBy;
        @SerializedName("SendToStation")
        public String sendToStation;
        @SerializedName("DateServed")
        public String dateServed;
        @SerializedName("LongEndDate")
        public String longEndDate;
        @SerializedName("OutcomeDays")
        public int outcomeDays;
        @SerializedName("Expired")
        public String expired;
        @SerializedName("DisplayText")
        public String displayText;
        @SerializedName("LastUpdated")
        public String lastUpdated;
        @SerializedName("UnitsServed")
        public int unitsServed;
    }

    /**
     * total is taken from the JSON as given; nothing here checks it against the size of data.
     */
    @SerializedName("total")
    public int total;
}
