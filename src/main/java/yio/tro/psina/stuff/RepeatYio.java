package yio.tro.psina.stuff;

public abstract class RepeatYio<ProviderClass> {

    public ProviderClass parent;


    public RepeatYio(ProviderClass arg0, int arg1) {
    }

    public abstract void performAction();

    public void move() {
    }

    public void resetCountDown() {
    }

    public void setFrequency(int arg0) {
    }

    public void setIgnoreRefreshRate(boolean arg0) {
    }
}
