/*
 * Shows a cheat menu with four toggle buttons. Each button flips one DebugFlags cheat boolean and
 * shows a notification with its new value. Unlike most reactions in the debug actions menu, these
 * do not close the scene, so several cheats can be toggled in a row.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneCheats extends ModalSceneYio{


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.3);

        createInternals();
    }


    private void createInternals() {
        // The first button is positioned explicitly. Each later one copies it through
        // addInternalButton, so the order of calls sets the order on screen.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("Quick houses")
                .setReaction(getQuickHousesReaction());

        addInternalButton(
                "Infinite rockets",
                getInfiniteRocketsReaction()
        );

        addInternalButton(
                "Cheap prices",
                getCheapPricesReaction()
        );

        addInternalButton(
                "Super damage",
                getSuperDamageReaction()
        );
    }


    private Reaction getSuperDamageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Toggling twice restores the original state, and the notification always shows
                // the state after the flip.
                DebugFlags.cheatDamage = !DebugFlags.cheatDamage;
                Scenes.notification.show("Super damage: " + DebugFlags.cheatDamage);
            }
        };
    }


    private Reaction getCheapPricesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatCheapPrices = !DebugFlags.cheatCheapPrices;
                Scenes.notification.show("Cheap prices: " + DebugFlags.cheatCheapPrices);
            }
        };
    }


    private Reaction getInfiniteRocketsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatInfiniteRockets = !DebugFlags.cheatInfiniteRockets;
                Scenes.notification.show("Infinite rockets: " + DebugFlags.cheatInfiniteRockets);
            }
        };
    }


    private Reaction getQuickHousesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatQuickHouses = !DebugFlags.cheatQuickHouses;
                Scenes.notification.show("Quick houses: " + DebugFlags.cheatQuickHouses);
            }
        };
    }


    /**
     * Clones the previously created element and places the new button 0.01 below it.
     */
    private void addInternalButton(String title, Reaction reaction) {
        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(title)
                .setReaction(reaction);
    }
}
