/*
 * Builds a debug panel whose text lists, for each AI, its count of building ideas and its three
 * most attractive ones. The text is rebuilt each time the scene appears. The check button mirrors
 * DebugFlags.showAiBuildingIdeas both ways: onAppear reads the flag into it and its reaction
 * writes the flag back.
 */
package yio.tro.psina.menu.scenes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.BIdea;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * In-game debug panel about the AI's building ideas: the most attractive ideas of each AI, and a
 * switch that shows every idea's attraction on the field.
 */
public class SceneAttraction extends ModalSceneYio {

    private static final int IDEAS_PER_AI = 3;
    private AnnounceViewElement announceViewElement;
    private CheckButtonYio chkShowOnField;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.4)
                .centerHorizontal()
                .alignBottom(0.3)
                .setTitle("Attraction")
                .setText(" ");
        chkShowOnField = uiFactory.getCheckButton()
                .setParent(announceViewElement)
                .setName("Show on field")
                .alignBottom(0.01)
                .setReaction(getChkReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        chkShowOnField.setChecked(DebugFlags.showAiBuildingIdeas);
        // Blank lines at the end leave room for the check button at the bottom of the panel.
        announceViewElement.setText(generateText() + "# # # ");
    }


    private String generateText() {
        // With no objects layer there is nothing to list, and the panel shows only its blank
        // padding lines.
        if (getObjectsLayer() == null) return "";
        StringBuilder builder = new StringBuilder();
        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            // The ideas are sorted as a copy so that the AI's own idea list keeps its order.
            ArrayList<BIdea> ideas = new ArrayList<>(ai.aiCivilian.bIdeas);
            Collections.sort(ideas, new Comparator<BIdea>() {
                @Override
                public int compare(BIdea a, BIdea b) {
                    // Comparing b before a puts the highest attraction first.
                    return Double.compare(b.attraction, a.attraction);
                }
            });
            // Each '#' starts a new line, so every AI gets a header line such as "faction: 5
            // ideas".
            builder.append("#").append(ai.faction).append(": ").append(ideas.size()).append(" ideas");
            // Shows at most three ideas: an AI with two ideas lists both, and one with none shows
            // only its header.
            for (int i = 0; i < Math.min(IDEAS_PER_AI, ideas.size()); i++) {
                BIdea bIdea = ideas.get(i);
                builder.append("#").append(bIdea.buildingType).append(" ").append(Yio.roundUp(bIdea.attraction, 3));
            }
        }
        // The text is empty only when there are no AIs, since each AI adds at least its header.
        if (builder.length() == 0) return "No AI";
        return builder.toString();
    }


    private Reaction getChkReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showAiBuildingIdeas = chkShowOnField.isChecked();
            }
        };
    }
}
