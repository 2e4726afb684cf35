/*
 * Lists every kind of ground mark a decal can be drawn as, grouped into blood splashes and
 * strokes, unit trails, building debris and white blood.
 */
package yio.tro.psina.game.general.decals;

public enum DecalType {

    // blood
    blood1, blood2, blood3, blood4, blood5, blood6, blood8,
    blood9, blood10, blood11, blood12, blood13, blood14,
    blood15, blood16,
    blood_stroke1, blood_stroke2, blood_stroke3,

    trail,

    // debris
    debris1,
    debris2,
    debris3,
    debris4,
    debris5,
    debris6,
    debris7,
    debris8,

    // white blood
    white_blood1, white_blood2, white_blood3, white_blood4

}
