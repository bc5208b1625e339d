package drarelio.parent.interfaces;

public interface OnResponseListener {
    /**
     * Delivers a response string along with the tag of its request and its status.
     */
    void onResponce(String response,String tag,int status);
}
