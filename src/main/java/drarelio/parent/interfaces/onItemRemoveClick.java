/*
 * Callback reporting which list position's remove control was clicked.
 */
package drarelio.parent.interfaces;

public interface onItemRemoveClick {
    void onItemRemoveClickEvent(int pos);
}
