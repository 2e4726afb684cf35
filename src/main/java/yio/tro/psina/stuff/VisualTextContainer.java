package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.psina.menu.TextFitParser;

/**
 * Lines of text inside a rectangle. textList positions are relative to the bottom-left corner of
 * position; viewList holds copies placed at position itself (updateViewList), for drawing.
 */
public class VisualTextContainer {

    public RectangleYio position;
    public ArrayList<RenderableTextYio> textList;
    public ArrayList<RenderableTextYio> viewList;
    public float offset;


    public VisualTextContainer() {
        position = new RectangleYio();
        textList = new ArrayList<>();
        viewList = new ArrayList<>();
        offset = 0;
    }


    public void clear() {
        textList.clear();
        viewList.clear();
    }


    /**
     * Wraps the paragraphs to the width inside the offset and lays the lines out from the top.
     */
    public void applyManyTextLines(BitmapFont font, ArrayList<String> paragraphs) {
        // Replaces any earlier lines.
        clear();
        // Wraps to the inner width, e.g. width 300 with offset 10 leaves 280 per line.
        ArrayList<String> lines = TextFitParser.getInstance().parseText(paragraphs, font, position.width - 2 * offset, false);
        for (String line : lines) {
            addTextLine(font, line);
        }
    }


    /**
     * Appends a line one line height below the previous one.
     */
    public void addTextLine(BitmapFont font, String string) {
        RenderableTextYio text = new RenderableTextYio();
        text.setFont(font);
        text.setString(string);
        text.updateMetrics();
        text.position.x = offset;
        // The first line's top sits offset below the top edge; line n (counting from 0) sits n
        // line heights lower, counted by textList size.
        text.position.y = position.height - offset - textList.size() * font.getLineHeight();
        text.updateBounds();
        textList.add(text);
        // viewList keeps the same index as textList; updateViewList pairs them by index.
        RenderableTextYio viewText = new RenderableTextYio();
        viewText.setBy(text);
        viewList.add(viewText);
        updateViewText(text, viewText);
    }


    /**
     * Call after position moves.
     */
    public void updateViewList() {
        // Needs both lists the same size, which clear and addTextLine keep.
        for (int i = 0; i < textList.size(); i++) {
            updateViewText(textList.get(i), viewList.get(i));
        }
    }


    private void updateViewText(RenderableTextYio text, RenderableTextYio viewText) {
        // text.position is relative to the bottom-left of position, so the view copy is shifted by
        // it.
        viewText.position.x = position.x + text.position.x;
        viewText.position.y = position.y + text.position.y;
        viewText.updateBounds();
    }
}
