package yio.tro.psina.stuff.object_pool;

public interface ReusableYio {


    boolean isReadyToBeRemoved();

    void reset();
}
