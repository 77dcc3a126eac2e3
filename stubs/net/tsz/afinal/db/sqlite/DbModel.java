/*
 * Stand-in for afinal's net.tsz.afinal.db.sqlite.DbModel (afinal is served by no registry):
 * one database row, its column values by name, read back as afinal reads them (through the text form).
 */
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, Object> dataMap = new HashMap<>();

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }

    public String getString(String column) {
        return String.valueOf(dataMap.get(column));
    }

    public int getInt(String column) {
        return Integer.parseInt(getString(column));
    }

    public boolean getBoolean(String column) {
        return Boolean.parseBoolean(getString(column));
    }

    public long getLong(String column) {
        return Long.parseLong(getString(column));
    }

    public double getDouble(String column) {
        return Double.parseDouble(getString(column));
    }
}
