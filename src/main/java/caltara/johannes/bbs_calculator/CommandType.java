/*
 * Names four command kinds: attack, magic, shotlock, and ALL.
 */
package caltara.johannes.bbs_calculator;

public enum CommandType {
    ATTACK, MAGIC, SHOTLOCK, ALL
}
