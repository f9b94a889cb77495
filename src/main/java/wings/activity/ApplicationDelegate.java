package wings.activity;

public interface ApplicationDelegate {
    Object getUserSession();
}
