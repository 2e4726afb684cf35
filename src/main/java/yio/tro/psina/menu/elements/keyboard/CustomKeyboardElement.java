/*
 * Keeps the text being typed in a StringBuilder and mirrors it into viewText, which shows only the
 * tail that fits. Screen taps go through touchDown and touchUp, which record pressedButton only
 * when the finger is released over the same key; checkToPerformAction then applies that key.
 * Physical keys skip that path and edit the value at once. onAppear clears hint, value and
 * reaction, so anything set before the scene appears is lost.
 */
package yio.tro.psina.menu.elements.keyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * On-screen keyboard with a text field. Enter closes the keyboard scene and hands the text to the
 * reaction; back/escape closes it and cancels. Physical keys arrive through onPcKeyPressed.
 */
public class CustomKeyboardElement extends InterfaceElement<CustomKeyboardElement> {

    /**
     * Three layouts cycled by the language key, each with four character rows; createButtons adds
     * a backspace to the last row and a bottom row of language, space and enter keys.
     */
    private static final String[][] LAYOUTS = {
            {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm,."},
            {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM,."},
            {"1234567890", "!@#$%&*()-", "+=/\\?:;\"'", "_[]{}<>,."},
    };
    /**
     * The language key shows the entry of the layout it switches to, not the one on screen.
     */
    private static final String[] LAYOUT_NAMES = {"abc", "ABC", "#+="};
    /**
     * Index i holds the character that shift gives on digit key i, e.g. index 1 gives '!' and
     * index 0 gives ')'.
     */
    private static final String SHIFTED_DIGITS = ")!@#$%^&*(";

    public ArrayList<CbButton> buttons;
    public RectangleYio textFieldPosition;
    public RectangleYio keysArea;
    public RenderableTextYio viewText;
    /**
     * True while the value is empty and viewText shows the hint instead; the renderer can style
     * the two apart.
     */
    public boolean hintVisible;
    private AbstractKbReaction reaction;
    private StringBuilder value;
    private String hint;
    private int layoutIndex;
    /**
     * True from a touchDown inside the element to the next touchUp; drags and releases are only
     * claimed while it is set.
     */
    private boolean touchedCurrently;
    /**
     * The key under the finger at touchDown, or null when the touch began between keys.
     */
    private CbButton touchedButton;
    /**
     * A key confirmed by touchUp and waiting for checkToPerformAction to apply it.
     */
    private CbButton pressedButton;


    public CustomKeyboardElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
        textFieldPosition = new RectangleYio();
        keysArea = new RectangleYio();
        viewText = new RenderableTextYio();
        viewText.setFont(Fonts.buttonFont);
        viewText.setString("");
        viewText.updateMetrics();
        value = new StringBuilder();
        hint = "";
        reaction = null;
        layoutIndex = 0;
        touchedCurrently = false;
        touchedButton = null;
        pressedButton = null;
        // Built last because createButtons reads layoutIndex, which must already be set.
        createButtons();
    }


    private void createButtons() {
        buttons.clear();
        String[] rows = LAYOUTS[layoutIndex];
        // One row beyond the character rows is kept for the bottom keys; with four character rows,
        // rh is 1/5 = 0.2.
        int rowsQuantity = rows.length + 1;
        float rh = 1f / rowsQuantity;
        for (int i = 0; i < rows.length; i++) {
            // Rows are placed from the top down: row 0 gets ry 0.8, row 3 gets ry 0.2, and the
            // bottom keys take ry 0.
            float ry = 1 - (i + 1) * rh;
            int n = rows[i].length();
            if (i == rows.length - 1) n++; // backspace
            // Key width is based on at least 10 keys, so shorter rows keep the same key size and
            // are centered: "asdfghjkl" has n 9, rw 0.1 and rx starting at 0.05, while the last
            // row has 9 characters plus backspace, filling the width.
            float rw = 1f / Math.max(10, n);
            float rx = (1 - n * rw) / 2;
            for (int j = 0; j < rows[i].length(); j++) {
                addButton(CbType.normal, "" + rows[i].charAt(j), rx, ry, rw, rh);
                rx += rw;
            }
            if (i == rows.length - 1) {
                // rx already points past the last character key, so the backspace takes the next
                // slot in the row.
                addButton(CbType.backspace, "<", rx, ry, rw, rh);
            }
        }
        // The three bottom keys span 0.2 + 0.55 + 0.25 = 1 of the width; while layout 0 is shown,
        // the language key reads "ABC".
        addButton(CbType.language, LAYOUT_NAMES[(layoutIndex + 1) % LAYOUTS.length], 0, 0, 0.2f, rh);
        addButton(CbType.space, " ", 0.2f, 0, 0.55f, rh);
        addButton(CbType.enter, LanguagesManager.getInstance().getString("ok"), 0.75f, 0, 0.25f, rh);
    }


    private void addButton(CbType type, String string, float rx, float ry, float rw, float rh) {
        CbButton cbButton = new CbButton(type, string);
        cbButton.rx = rx;
        cbButton.ry = ry;
        cbButton.rw = rw;
        cbButton.rh = rh;
        buttons.add(cbButton);
    }


    public CustomKeyboardElement setReaction(AbstractKbReaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public CustomKeyboardElement setHint(String hint) {
        // The argument is a language key and is translated here; the view text is refreshed so the
        // hint shows at once when the value is empty.
        this.hint = LanguagesManager.getInstance().getString(hint);
        updateViewText();
        return this;
    }


    public CustomKeyboardElement setValue(String string) {
        // The whole value is replaced, not appended to.
        value.setLength(0);
        value.append(string);
        updateViewText();
        return this;
    }


    public String getValue() {
        return value.toString();
    }


    /**
     * Every key handled here changes the value or closes the scene immediately, without waiting
     * for checkToPerformAction; keys that map to no character are ignored.
     */
    public void onPcKeyPressed(int keycode) {
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                applyInput();
                return;
            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                cancelInput();
                return;
            case Input.Keys.DEL:
                removeLastCharacter();
                return;
            case Input.Keys.SPACE:
                addCharacter(' ');
                return;
        }
        char c = getCharacter(keycode);
        // A returned 0 means the keycode has no printable character.
        if (c == 0) return;
        addCharacter(c);
    }


    private char getCharacter(int keycode) {
        boolean shift = isShiftPressed();
        if (keycode >= Input.Keys.A && keycode <= Input.Keys.Z) {
            // Relies on the letter keycodes being consecutive, so A + 2 gives 'c'; shift turns it
            // into 'C'.
            char c = (char) ('a' + keycode - Input.Keys.A);
            if (shift) c = Character.toUpperCase(c);
            return c;
        }
        if (keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9) {
            int digit = keycode - Input.Keys.NUM_0;
            // For example, shift with NUM_2 gives SHIFTED_DIGITS.charAt(2), which is '@'.
            if (shift) return SHIFTED_DIGITS.charAt(digit);
            return (char) ('0' + digit);
        }
        if (keycode >= Input.Keys.NUMPAD_0 && keycode <= Input.Keys.NUMPAD_9) {
            // Numpad digits ignore shift.
            return (char) ('0' + keycode - Input.Keys.NUMPAD_0);
        }
        switch (keycode) {
            default:
                return 0;
            case Input.Keys.MINUS:
                return shift ? '_' : '-';
            case Input.Keys.EQUALS:
                return shift ? '+' : '=';
            case Input.Keys.PERIOD:
                return shift ? '>' : '.';
            case Input.Keys.COMMA:
                return shift ? '<' : ',';
            case Input.Keys.SLASH:
                return shift ? '?' : '/';
            case Input.Keys.SEMICOLON:
                return shift ? ':' : ';';
            case Input.Keys.APOSTROPHE:
                return shift ? '"' : '\'';
            case Input.Keys.LEFT_BRACKET:
                return shift ? '{' : '[';
            case Input.Keys.RIGHT_BRACKET:
                return shift ? '}' : ']';
            case Input.Keys.BACKSLASH:
                return shift ? '|' : '\\';
        }
    }


    private boolean isShiftPressed() {
        // Without Gdx.input, shift counts as released.
        if (Gdx.input == null) return false;
        return Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT);
    }


    private void addCharacter(char c) {
        value.append(c);
        updateViewText();
    }


    private void removeLastCharacter() {
        // Backspace on an empty value is a no-op.
        if (value.length() == 0) return;
        value.setLength(value.length() - 1);
        updateViewText();
    }


    /**
     * The reaction is taken and cleared and the scene destroyed before the callback runs, so a
     * second enter cannot fire it again, and a reaction set from inside the callback is not wiped
     * afterwards.
     */
    private void applyInput() {
        String result = value.toString();
        AbstractKbReaction currentReaction = reaction;
        reaction = null;
        Scenes.keyboard.destroy();
        if (currentReaction == null) return;
        currentReaction.onInputFromKeyboardReceived(result);
    }


    /**
     * Follows the same order as applyInput, but reports a cancel without passing the text.
     */
    private void cancelInput() {
        AbstractKbReaction currentReaction = reaction;
        reaction = null;
        Scenes.keyboard.destroy();
        if (currentReaction == null) return;
        currentReaction.onInputCancelled();
    }


    /**
     * Rebuilds every key, which drops the old keys and their highlight state; moveButtons lays the
     * new keys out at once instead of waiting for the next onMove.
     */
    private void switchLayout() {
        layoutIndex = (layoutIndex + 1) % LAYOUTS.length;
        createButtons();
        moveButtons();
    }


    private void onButtonPressed(CbButton button) {
        switch (button.type) {
            case normal:
                // Normal keys carry a one-character string, so the first character is the whole
                // value.
                addCharacter(button.value.charAt(0));
                break;
            case backspace:
                removeLastCharacter();
                break;
            case language:
                switchLayout();
                break;
            case space:
                addCharacter(' ');
                break;
            case enter:
                applyInput();
                break;
        }
    }


    /**
     * Shows the end of the value that fits into the text field, or the hint while it is empty.
     */
    private void updateViewText() {
        hintVisible = value.length() == 0;
        String string = hintVisible ? hint : value.toString();
        // The limit is 85% of the whole element width; when that width is not positive, the check
        // skips trimming instead of emptying the string.
        float maxWidth = 0.85f * position.width;
        while (string.length() > 0 && maxWidth > 0 && GraphicsYio.getTextWidth(viewText.font, string) > maxWidth) {
            // Characters are dropped from the front so the most recent input stays visible; e.g.
            // if "abcdef" is two letters too wide, "cdef" is shown.
            string = string.substring(1);
        }
        viewText.setString(string);
        viewText.updateMetrics();
    }


    @Override
    public void onMove() {
        // Areas must be updated first because the keys and the text position are computed from
        // keysArea and textFieldPosition.
        updateAreas();
        moveButtons();
        viewText.position.x = textFieldPosition.x + 0.05f * textFieldPosition.width;
        viewText.centerVertical(textFieldPosition);
        viewText.updateBounds();
    }


    private void updateAreas() {
        // For an element 500 high: offset 10 and field height 80; the field spans y+410 to y+490
        // and the keys area y+10 to y+400, height 500 − 80 − 30 = 390.
        float offset = 0.02f * viewPosition.height;
        float fieldHeight = 0.16f * viewPosition.height;
        textFieldPosition.set(
                viewPosition.x + offset,
                viewPosition.y + viewPosition.height - fieldHeight - offset,
                viewPosition.width - 2 * offset,
                fieldHeight
        );
        keysArea.set(
                viewPosition.x + offset,
                viewPosition.y + offset,
                viewPosition.width - 2 * offset,
                viewPosition.height - fieldHeight - 3 * offset
        );
    }


    private void moveButtons() {
        // The key gap follows the screen width, not the element size.
        float offset = 0.006f * GraphicsYio.width;
        for (CbButton button : buttons) {
            button.move(keysArea, offset);
        }
    }


    @Override
    public void onAppear() {
        value.setLength(0);
        hint = "";
        reaction = null;
        touchedCurrently = false;
        touchedButton = null;
        pressedButton = null;
        // Areas are computed now so the text field has a size before the first onMove.
        updateAreas();
        updateViewText();
    }


    @Override
    public void onDestroy() {
        // Drops an unfinished touch so a touchUp arriving after closing is not claimed and presses
        // no key; a key already pressed stays pending.
        touchedCurrently = false;
        touchedButton = null;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomKeyboardElement;
    }


    @Override
    public boolean checkToPerformAction() {
        // pressedButton is cleared before the key runs, so each release applies its key once, even
        // if the key rebuilds the buttons or closes the scene.
        if (pressedButton == null) return false;
        CbButton button = pressedButton;
        pressedButton = null;
        onButtonPressed(button);
        return true;
    }


    private CbButton findButton() {
        for (CbButton button : buttons) {
            // The first key containing the touch wins; with the gaps from move(), keys do not
            // overlap.
            if (button.position.isPointInside(currentTouch)) return button;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        // A touch outside the element is not claimed, while one inside but between keys still is,
        // so it goes to no other element.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        touchedButton = findButton();
        if (touchedButton != null) {
            // Set to full at once so the highlight shows without delay while the key is held.
            touchedButton.selectionFactor.setValue(1);
            touchedButton.selectionFactor.appear(MovementType.approach, 5);
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // A touch that began between keys ends without pressing anything.
        if (touchedButton == null) return true;
        touchedButton.selectionFactor.destroy(MovementType.lighty, 2);
        // The key fires only when the finger is lifted over the key it went down on, so sliding
        // off cancels the press.
        if (findButton() == touchedButton) {
            pressedButton = touchedButton;
        }
        touchedButton = null;
        return true;
    }


    @Override
    protected CustomKeyboardElement getThis() {
        return this;
    }
}
