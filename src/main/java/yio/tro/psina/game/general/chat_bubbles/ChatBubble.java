/*
 * Shows a floating text bubble above a hooked point, with a slide-in, a hold and a fade-out. The
 * manager takes bubbles from a pool and gives each a hook, then calls move every frame. The life
 * factor runs alongside the appear factor, and when it finishes checkToDie starts the destroy
 * animation. Each frame the title is placed from the hook and the appear value, the padded bounds
 * come from the title, and the arrow is placed below the title. Removal is allowed once the
 * destroy animation has reached zero.
 */
package yio.tro.psina.game.general.chat_bubbles;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

/**
 * Reused through an object pool, so all per-show state is restored in reset while the title text
 * is built only once.
 */
public class ChatBubble implements ReusableYio {

    ChatBubblesManager chatBubblesManager;
    /**
     * Anchor circle that the title and arrow are positioned from; it is null after reset and must
     * be set before the next move.
     */
    public CircleYio hook;
    public FactorYio appearFactor;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public CircleYio arrowPosition;
    /**
     * Timer for how long the bubble stays up; when its progress reaches 1 the bubble begins to
     * disappear.
     */
    FactorYio lifeFactor;


    public ChatBubble(ChatBubblesManager chatBubblesManager) {
        this.chatBubblesManager = chatBubblesManager;

        appearFactor = new FactorYio();
        incBounds = new RectangleYio();
        arrowPosition = new CircleYio();
        lifeFactor = new FactorYio();

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("do_not_block_me"));
        title.updateMetrics();
    }


    @Override
    public void reset() {
        appearFactor.reset();
        // Restarts the slide-in so a recycled bubble animates from the start instead of keeping
        // its old value.
        appearFactor.appear(MovementType.soft_big_rubber_band, 3);
        incBounds.reset();
        arrowPosition.reset();
        // Dropped so a recycled bubble cannot follow the previous building; setHook has to supply
        // a new one.
        hook = null;
        lifeFactor.reset();
        lifeFactor.appear(MovementType.approach, 0.4);
    }


    /**
     * Order matters: the title is placed from the freshly moved appear value, the padded bounds
     * read the title bounds that placement just updated, and the arrow reads the new title
     * position and height.
     */
    void move() {
        appearFactor.move();
        lifeFactor.move();
        checkToDie();
        updateTitlePosition();
        updateIncBounds();
        updateArrowPosition();
    }


    private void checkToDie() {
        // Guards against restarting the destroy animation on every frame after the life timer has
        // finished.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void updateArrowPosition() {
        arrowPosition.radius = hook.radius;
        arrowPosition.center.x = hook.center.x;
        // Puts the arrow 1.2 radii below the bottom of the title text; with hook radius r and a
        // fully appeared title this lands at hook y plus 3.8r.
        arrowPosition.center.y = title.position.y - title.height - 1.2f * arrowPosition.radius;
        // Minus a quarter turn, so the arrow is turned downward toward the hook.
        arrowPosition.angle = -0.5d * Math.PI;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Pads the title box by 2% of the UI frame width on every side of the title bounds.
        incBounds.increase(0.02f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        CircleYio currentHook = hook;
        title.position.x = currentHook.center.x - title.width / 2;
        // The appear value lifts the title by up to three hook radii: at value 0 the bottom sits
        // at hook y plus 2r, and at value 1 at hook y plus 5r.
        title.position.y = currentHook.center.y + 5 * currentHook.radius + title.height - 3 * (1 - appearFactor.getValue()) * currentHook.radius;
        title.updateBounds();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Needs both the destroy state and a value of exactly 0, so a bubble that has only just
        // appeared (value still near 0) is not removed.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    public void setHook(CircleYio hook) {
        this.hook = hook;
    }
}
