/*
 * A compile-time flag that marks the build as not pro.
 */
package yio.tro.psina;

public class PaidStatus {

    public static final boolean PRO_VERSION = false;

}
