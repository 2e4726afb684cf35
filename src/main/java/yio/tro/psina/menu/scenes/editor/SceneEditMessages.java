/*
 * Modal editor for the level's custom message list, edited through the on-screen keyboard. The
 * list is rebuilt whenever the scene appears and after every edit: a title, an add row, then one
 * row per message in list order. Clicking a row opens the keyboard prefilled with that message;
 * clicking add opens it with no value set.
 */
package yio.tro.psina.menu.scenes.editor;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.CustomMessagesManager;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditMessages extends ModalSceneYio {

    private CustomizableListYio customizableListYio;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createList();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * Runs after each keyboard edit so the row indices captured in click reactions match the
     * message list again, then calls moveElement on the list twice.
     */
    public void update() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }


    private void loadValues() {
        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();
        ArrayList<String> messages = getObjectsLayer().customMessagesManager.messages;

        for (int i = 0; i < messages.size(); i++) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(Yio.uiFrame.height * 0.065f);
            scrollListItem.setTitle(messages.get(i));
            // The index is fixed when the row is built. It still matches the list because every
            // add, change or removal triggers a full rebuild.
            scrollListItem.setClickReaction(getClickReaction(i));
            customizableListYio.addItem(scrollListItem);
        }
    }


    private SliReaction getClickReaction(final int index) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(index);
            }
        };
    }


    private void onItemClicked(final int index) {
        final CustomMessagesManager customMessagesManager = getObjectsLayer().customMessagesManager;

        Scenes.keyboard.create();
        Scenes.keyboard.setValue(customMessagesManager.messages.get(index));
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Confirming empty text deletes the message at this index instead of storing an
                // empty string.
                if (input.length() == 0) {
                    customMessagesManager.messages.remove(index);
                    update();
                    return;
                }
                customMessagesManager.messages.set(index, input);
                update();
            }
        });
    }


    private void addAdditionItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setHeight(Yio.uiFrame.height * 0.065f);
        scrollListItem.setTitle("[ " + languagesManager.getString("add") + " ]");
        scrollListItem.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private SliReaction getAdditionReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onAddItemClicked();
            }
        };
    }


    void onAddItemClicked() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Empty input adds nothing and leaves the list unchanged.
                if (input.length() == 0) return;
                getObjectsLayer().customMessagesManager.messages.add(input);
                update();
            }
        });
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("messages");
        titleListItem.setAccentColor(ColorYio.aqua);
        customizableListYio.addItem(titleListItem);
    }


    /**
     * This list has no parent panel, unlike the barbarian editor's list, and sits directly on the
     * scene 0.2 up from the bottom.
     */
    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.5)
                .centerHorizontal()
                .alignBottom(0.2);
    }
}
