/*
 * The curves FactorYio maps its linear progress through to get the value.
 */
package yio.tro.psina.stuff.factor_yio;

public enum MovementType {

    approach,

    inertia,

    lighty,

    simple,

    soft_big_rubber_band,

    soft_rubber_band,

}
