package drarelio.parent.interfaces;

/**
 * Implemented by screens that want first look at back button presses.
 */
public interface OnBackClickListener {

    /**
     * Invoked when back button is clicked. If user consumed this event, return true, otherwise, return false.
     *
     * @return true if user process this event, false otherwise.
     */
    boolean onBackClick();
}
