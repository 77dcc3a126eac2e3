package net.tsz.afinal;

/**
 * afinal的版本类
 *
 */
public class Version {
    /**
     * afinal version
     */
    public final static String Ver = "1.1.4";
}
