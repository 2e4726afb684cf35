/*
 * Modal message box that uses a silent white button as its text panel, which grows to fit its text
 * and stays centred vertically. Callers pass either a translation key or ready-made lines. The
 * lines are wrapped to the panel width, the height is recomputed, and then the lines are applied.
 */
package yio.tro.psina.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneMessageDialog extends ModalSceneYio {

    private ButtonYio messagePanel;


    @Override
    protected void initialize() {
        messagePanel = uiFactory.getButton()
                .setSize(getPanelWidth(), 0.3)
                .centerHorizontal()
                .alignBottom(0.1)
                .setSilent(true)
                .setBackground(BackgroundYio.white);
        messagePanel.setAppearParameters(MovementType.soft_big_rubber_band, 3)
                .setFont(Fonts.miniFont)
                .setAnimation(AnimationYio.def);
        createCloseButton();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
    }


    public void updateText(String text) {
        updateText(convertStringToArray(languagesManager.getString(text)));

    }


    public void updateText(ArrayList<String> lines) {
        // Wrapping uses 91% of the panel width, leaving a margin inside the panel for the miniFont
        // text.
        ArrayList<String> results = TextFitParser.getInstance().parseText(
                lines,
                Fonts.miniFont,
                messagePanel.getPosition().width * 0.91f, false
        );
        updateLabelHeight(results.size());
        messagePanel.applyManyTextLines(results);
    }


    private void updateLabelHeight(int lines) {
        // Each wrapped line adds 0.038 to a 0.05 base, with 0.2 as the floor: 3 lines give 0.164,
        // so 0.2 is used, while 6 lines give 0.278.
        double newHeight = Math.max(0.05 + 0.038 * lines, 0.2);
        messagePanel.setSize(getPanelWidth(), newHeight);
        // Centres the panel on getCenterY but keeps its bottom at least 0.05 from the screen
        // bottom.
        messagePanel.alignBottom(Math.max(0.05, getCenterY() - newHeight / 2));
    }


    @Override
    protected Reaction getCloseReaction(){
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }

}
