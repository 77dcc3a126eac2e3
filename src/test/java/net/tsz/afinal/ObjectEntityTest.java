package net.tsz.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Ignore;
import net.tsz.afinal.db.sqlite.DbModel;

import org.junit.Test;

public class ObjectEntityTest {

    public static class Account extends ObjectEntity {
        String name;
        int level;
        long loginTime;
        Boolean vip;
        Double balance;
        @Ignore
        String token = "keep";
    }

    public static class Stats extends ObjectEntity {
        private static final long serialVersionUID = 1L;
        boolean online;
        double rate;
        float speed;
        short rank;
        Integer coins;
        Long lastSeen;
    }

    private static DbModel row(String name, int level) {
        DbModel row = new DbModel();
        row.set("name", name);
        row.set("level", level);
        row.set("loginTime", 1700000000123L);
        row.set("vip", "true");
        row.set("balance", 2.5);
        row.set("token", "from-db");
        return row;
    }

    @Test
    public void rowMapsOntoFieldsAndSkipsIgnored() {
        Account a = ObjectEntity.Instance(row("amy", 3), Account.class);
        assertEquals("amy", a.name);
        assertEquals(3, a.level);
        assertEquals(1700000000123L, a.loginTime);
        assertEquals(Boolean.TRUE, a.vip);
        assertEquals(Double.valueOf(2.5), a.balance);
        assertEquals("keep", a.token);
        assertNull(ObjectEntity.Instance((DbModel) null, Account.class));
    }

    @Test
    public void rowsMapToList() {
        List<Account> list = ObjectEntity.Instance(Arrays.asList(row("amy", 1), row("bob", 2)), Account.class);
        assertEquals(2, list.size());
        assertEquals("bob", list.get(1).name);
        assertEquals(2, list.get(1).level);
    }

    @Test
    public void jsonRoundTrip() {
        Account a = ObjectEntity.Instance(row("amy", 3), Account.class);
        Account back = ObjectEntity.fromJson(a.toJson(), Account.class);
        assertEquals("amy", back.name);
        assertEquals(3, back.level);
        assertEquals(a.loginTime, back.loginTime);
        assertEquals(a.vip, back.vip);
        assertEquals(a.balance, back.balance);
    }

    @Test
    public void primitiveAndBoxedFieldsMapBesideStaticFinal() {
        DbModel row = new DbModel();
        row.set("online", "true");
        row.set("rate", 0.75);
        row.set("speed", 1.5f);
        row.set("rank", 12);
        row.set("coins", 300);
        row.set("lastSeen", 1700000000123L);
        Stats s = ObjectEntity.Instance(row, Stats.class);
        assertTrue(s.online);
        assertEquals(0.75, s.rate, 0);
        assertEquals(1.5f, s.speed, 0);
        assertEquals(12, s.rank);
        assertEquals(Integer.valueOf(300), s.coins);
        assertEquals(Long.valueOf(1700000000123L), s.lastSeen);
    }
}
