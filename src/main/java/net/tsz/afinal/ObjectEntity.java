package net.tsz.afinal;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Ignore;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.ObjectJson;

public class ObjectEntity extends ObjectJson {

    public static List<Field> getIgoreKeyField(Class<?> clazz) {
        List<Field> ignoreKeys = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                if (field.getAnnotation(Ignore.class) != null) {
                    ignoreKeys.add(field);
                }
            }
        } else {
            Log.d("getIgoreKeyField", "model[" + clazz + " there is no uniteKey");
        }
        return ignoreKeys;
    }

    public static <T> T Instance(DbModel dbModel, Class<T> clazz) {
        T t = null;
        if (dbModel != null) {
            try {
                t = clazz.newInstance();
                Field[] fields = clazz.getDeclaredFields();

                List<Field> ignoreFields = getIgoreKeyField(clazz);
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    if (ignoreFields.contains(field) || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    boolean accessFlag = field.isAccessible();
                    field.setAccessible(true);
                    String fName = field.getName();
                    if (field.getType().equals(String.class)) {
                        field.set(t, dbModel.getString(fName));
                    } else if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
                        field.set(t, dbModel.getInt(fName));
                    } else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
                        field.set(t, dbModel.getBoolean(fName));
                    } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                        field.set(t, dbModel.getLong(fName));
                    } else if (field.getType().equals(double.class) || field.getType().equals(Double.class)) {
                        field.set(t, dbModel.getDouble(fName));
                    } else if (field.getType().equals(float.class) || field.getType().equals(Float.class)) {
                        field.set(t, (float) dbModel.getDouble(fName));
                    } else if (field.getType().equals(short.class) || field.getType().equals(Short.class)) {
                        field.set(t, (short) dbModel.getInt(fName));
                    } else if (!field.getType().isPrimitive()) {
                        field.set(t, null);
                    }
                    field.setAccessible(accessFlag);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
                t = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                t = null;
            }

        }
        return t;
    }

    public static <T> List<T> Instance(List<DbModel> dbModels, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (DbModel dbModel : dbModels) {
            list.add(Instance(dbModel, clazz));
        }
        return list;
    }

}
