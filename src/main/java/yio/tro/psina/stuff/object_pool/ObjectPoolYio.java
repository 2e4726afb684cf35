package yio.tro.psina.stuff.object_pool;

import java.util.ArrayList;

public abstract class ObjectPoolYio<ObjectType> {


    public ObjectPoolYio(ArrayList<ObjectType> arg0) {
    }

    public abstract ObjectType createObject();

    public void clearExternalList() {
    }

    public ObjectType getFreshObject() {
        return null;
    }

    public boolean isReadyToBeRemoved(ObjectType arg0) {
        return false;
    }

    public void move() {
    }

    protected void onObjectRemoved(ObjectType arg0) {
    }

    public void removeFromExternalList(ObjectType arg0) {
    }
}
