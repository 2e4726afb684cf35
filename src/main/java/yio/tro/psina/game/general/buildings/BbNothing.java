/*
 * Building behavior that does nothing each tick, ignores clicks and death, and encodes a dash.
 */
package yio.tro.psina.game.general.buildings;

public class BbNothing extends AbstractBuildingBehavior{

    public BbNothing(Building building) {
        super(building);
    }


    @Override
    public void move() {

    }


    @Override
    public void onClick() {

    }


    @Override
    public void onDeath() {

    }


    @Override
    public String encode() {
        return "-";
    }
}
