/*
 * Creates chat bubbles over buildings and advances them each frame. The bubble pool is built
 * around the public bubbles list, and moveBubbles goes through that same list. doShowBubble takes
 * a fresh bubble and sets its hook straight away, because ChatBubble.move reads the hook.
 */
package yio.tro.psina.game.general.chat_bubbles;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ChatBubblesManager {

    ObjectsLayer objectsLayer;
    public ArrayList<ChatBubble> bubbles;
    ObjectPoolYio<ChatBubble> poolBubbles;


    public ChatBubblesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        bubbles = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        // The pool is given the public bubbles list, which is also the list moveBubbles iterates.
        poolBubbles = new ObjectPoolYio<ChatBubble>(bubbles) {
            @Override
            public ChatBubble createObject() {
                return new ChatBubble(ChatBubblesManager.this);
            }
        };
    }


    public void doShowBubble(Building building) {
        ChatBubble bubble = poolBubbles.getFreshObject();
        CircleYio hook = new CircleYio();
        // The hook radius is half the radius of the building's first occupied cell, so the
        // bubble's offsets scale with the cell size.
        hook.radius = 0.5f * building.occupiedCells[0].position.radius;
        hook.center.setBy(building.position.center);
        bubble.setHook(hook);
    }


    public void move() {
        // The pool's own step runs before the bubbles are moved.
        poolBubbles.move();
        moveBubbles();
    }


    private void moveBubbles() {
        for (ChatBubble bubble : bubbles) {
            bubble.move();
        }
    }
}
