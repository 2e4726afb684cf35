/*
 * The platforms that fonts, music, and key handling branch on.
 */
package yio.tro.psina;

public enum PlatformType {
    pc, android, ios, steam
}
