/*
 * Checks the order cache against a small menu stored for restaurant r1 before each test. It
 * verifies that saved orders come back joined with article and addition names and totals, that a
 * status update moves an order out of the by-date list, and that article and carte syncs switch
 * off whatever their lists leave out.
 */
package com.galroto.ordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.core.api.response.CarteResponse;
import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.manager.AppTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderDatabaseTest extends AppTest {

    /**
     * Lenient Gson JSON: carte c1 holds sub-carte c2 with a1 and the promoted a2, and carte c4
     * holds a4; a1 has one possible addition, ad1.
     */
    private static final String MENU = "{carte:[{id:'c1',text:'Food',subCarte:[{id:'c2',superCarteID:'c1',"
            + "text:'Pizza',articles:[{id:'a1',text:'Margherita',price:8.5,possibleAdditions:"
            + "[{_id:'ad1',text:'Extra cheese',price:1.0}]},{id:'a2',text:'Capricciosa',price:10,"
            + "action:true,actionPrice:9}]}]},{id:'c4',text:'Desserts',articles:[{id:'a4',text:'Cake',price:4.5}]}]}";
    /**
     * One order of two a1 with addition ad1; it names articles only by id, so their names and
     * prices must come from the stored menu.
     */
    private static final String ORDER = "{_id:'o1',code:'A1',restaurantID:'r1',imei:'cust1',orderType:3,status:-1,"
            + "createOrderTime:1765267200000,requiredTime:'1765270800000',articles:[{id:'a1',count:2,"
            + "chosenAdditions:[{_id:'ad1',text:'Extra cheese',price:1.0}]}]}";

    private OrderDatabase cache;

    @Before
    public void storeTheMenu() {
        cache = OrderDatabase.getInstance();
        cache.storeMenu(new Gson().fromJson(MENU, CarteResponse.class), "r1");
    }

    /**
     * Returns the first column of the first row and fails the test on an empty result; the cursor
     * is closed either way.
     */
    private String cached(String sql) {
        try (Cursor cursor = cache.getReadableDatabase().rawQuery(sql, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void aSavedOrderComesBackWithItsArticlesAndAdditions() {
        cache.saveOrder(new Gson().fromJson(ORDER, Order.class));
        Order changed = new Gson().fromJson(ORDER, Order.class);
        changed.setCode("A1-2");
        // Saving the same _id again replaces the order, which the single-order count below checks.
        cache.saveOrder(changed);

        List<Order> orders = cache.getOrdersByDate("r1");
        assertEquals(1, orders.size());
        Order order = orders.get(0);
        assertEquals("A1-2", order.getCode());
        assertEquals("Margherita", order.getArticles().get(0).getText());
        assertEquals(2, order.getArticles().get(0).getCount());
        assertEquals("Extra cheese", order.getArticles().get(0).getChosenAdditions().get(0).getText());
        // 2 × (8.5 for Margherita + 1.0 for the addition) = 19.0.
        assertEquals(19.0, order.getTotalArticlesPrice(), 0.001);
        assertEquals(1765270800000L, Long.parseLong(order.getTimeRequired()));
        assertTrue(cache.getOrdersByDate("r2").isEmpty());

        // Setting status 1 with a response text takes the order out of getOrdersByDate's result
        // for r1, but it can still be read through the value countOrders gives for o1.
        cache.updateOrderField("o1", "1", "See you");
        assertTrue(cache.getOrdersByDate("r1").isEmpty());
        Order confirmed = cache.getOrder(cache.countOrders("o1"));
        assertEquals(1, confirmed.getStatus());
        assertEquals("See you", confirmed.getResponseText());
    }

    @Test
    public void replaceArticlesDemotesAPromotionMissingFromTheList() {
        Article a1 = new Gson().fromJson("{id:'a1',text:'Margherita',price:8.5,action:true,actionPrice:7}", Article.class);
        // a1 is the only listed article, so a2, which is promoted in the menu, must lose its
        // promotion.
        cache.replaceArticles(Collections.singletonList(a1), "r1");
        assertEquals("2", cached("select action from article where id = 'a2'"));
        // Only the quoted 'a1' is replaced, so the addition id ad1 stays as it is.
        cache.saveOrder(new Gson().fromJson(ORDER.replace("'a1'", "'a2'"), Order.class));
        assertFalse(cache.getOrder(cache.countOrders("o1")).getArticles().get(0).isAction());
        assertEquals("1", cached("select action from article where id = 'a1'"));
        assertEquals("1", cached("select count(*) from article where id = 'a1' and actionPrice = 7"));
    }

    @Test
    public void changesKeepOnlyTheListedArticlesAndCartesActive() {
        Article cake = new Gson().fromJson("{id:'a4',text:'Cheesecake',price:5}", Article.class);
        // Only a4 is listed, so a1 and a2 must end up inactive while a4 takes the new text.
        cache.storeArticles(Collections.singletonList(cake), "r1");
        assertEquals("a4", cached("select group_concat(id) from article where active = 1"));
        assertEquals("Cheesecake", cached("select text from article where id = 'a4'"));

        cache.deleteCartes(Arrays.asList("c1", "c4"));
        assertEquals("c1,c4", cached("select group_concat(id) from carte where active = 1"));
        // c2 is still stored though no longer active, so it does not count as missing, while c9
        // was never stored.
        assertFalse(cache.hasMissingCartes(Arrays.asList("c1", "c2")));
        assertTrue(cache.hasMissingCartes(Arrays.asList("c1", "c9")));
    }
}
