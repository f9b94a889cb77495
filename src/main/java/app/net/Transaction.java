package app.net;

public abstract class Transaction<T extends Packet> implements ErrorListener {
    protected T primary;
    protected T secondary;


    public T getPrimary() {
        return this.primary;
    }


    public T getSecondary() {
        return this.secondary;
    }


    public void setPrimary(T data) {
        this.primary = data;
    }


    public abstract void setSucceeded(boolean response);


    public abstract void setFailed(boolean error);


}
