/*
 * Lets a component register and unregister listeners for back presses.
 */
package drarelio.parent.interfaces;

public interface BackButtonHandlerInterface {

    void addBackClickListener(OnBackClickListener backClickListener);

    void removeBackClickListener(OnBackClickListener backClickListener);
}
