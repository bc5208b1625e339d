package drarelio.parent.interfaces;

public interface OnResponseListener {
    /**
     * Delivers a response string along with its responsemethod label and status.
     */
    void onResponce(String responsemethod,String response,int status);
}
