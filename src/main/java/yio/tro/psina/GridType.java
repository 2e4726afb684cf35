/*
 * Three grid display levels: none, some, or all.
 */
package yio.tro.psina;

public enum GridType {
    disabled, partial, full
}
