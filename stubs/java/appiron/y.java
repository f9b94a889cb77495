// Stand-in for the AppIron SDK's obfuscated callback interface appiron.y (vendor code, can't be had):
// G() is called when the app check passed, G(String) with the error when it did not.
package appiron;

public interface y {
    void G();
    void G(String error);
}
