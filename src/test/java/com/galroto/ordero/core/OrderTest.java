/*
 * Exercises Order's article list, price totals and text output with Articles built by a local
 * helper that fixes the name, the prices and the category. The first test checks how added
 * articles merge and how quantities change. The second checks totals. The third first checks that
 * the string id constants resolve to the expected resource names, then reads the status, order
 * type and food list texts through the application context.
 */
package com.galroto.ordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.api.components.Order;
import com.galroto.ordero.manager.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderTest extends AppTest {

    /**
     * Builds an article with price 5.0 and action price 4.0, where action picks which of the two
     * the total uses. The additions varargs become one list and the other list starts empty. The
     * count is set after construction rather than passed in.
     */
    private static Article article(String id, int count, boolean action, Addition... additions) {
        Article article = new Article(id, "Margherita", "c2", null, 5.0, action, 4.0, null, 0,
                Arrays.asList(additions), new ArrayList<Addition>());
        article.setCount(count);
        return article;
    }

    private static final Addition CHEESE = new Addition("ad1", "Extra cheese", 50, 1.5);
    private static final Addition OLIVES = new Addition("ad2", "Olives", 30, 0.5);

    @Test
    public void articlesMergeByIdAndSameAdditions() {
        Order order = new Order();
        order.addArticle(article("a1", 1, false, CHEESE, OLIVES));
        // "A1" differs in case from "a1" and lists the additions in the other order, yet it merges
        // into the first row (1 + 2 = 3). The third add, with only CHEESE, starts a second row.
        order.addArticle(article("A1", 2, false, OLIVES, CHEESE));
        order.addArticle(article("a1", 1, false, CHEESE));
        assertEquals(2, order.getArticles().size());
        assertEquals(3, order.getArticles().get(0).getCount());

        // A matching one-unit article removes the CHEESE-only row, which held a count of 1.
        order.decArticleQty(article("a1", 1, false, CHEESE));
        assertEquals(1, order.getArticles().size());

        Article original = order.getArticles().get(0);
        // An article with no additions matches neither row. The first call appends a new row and
        // the second raises it to 2, ignoring the passed count of 7. The appended row is its own
        // object, and the original row keeps its 3.
        order.incArticleQty(article("a1", 7, false));
        order.incArticleQty(article("a1", 7, false));
        assertEquals(2, order.getArticles().get(1).getCount());
        assertNotSame(original, order.getArticles().get(1));
        assertEquals(3, original.getCount());
    }

    @Test
    public void totalUsesActionPricesAndChargesAdditionsPerUnit() {
        Order order = new Order();
        order.addArticle(article("a1", 2, true, CHEESE));
        order.addArticle(article("a2", 1, false));
        // 4 * 2 + 1.5 * 2 + 5
        assertEquals(16.0, order.getTotalArticlesPrice(), 0.001);
        // the chosen list, edited and passed back, keeps what it holds: 0.5 * 2 more
        List<Addition> chosen = order.getArticles().get(0).getChosenAdditions();
        chosen.add(OLIVES);
        order.getArticles().get(0).setChosenAdditions(chosen);
        assertEquals(17.0, order.getTotalArticlesPrice(), 0.001);
    }

    @Test
    public void textsComeFromThePinnedStrings() throws Exception {
        for (String name : new String[]{"text_approved", "text_cancelled", "text_delivery", "text_draft",
                "text_email", "text_food_count", "text_food_list", "text_pending", "text_pickup",
                "text_reservation", "text_reserve_table", "text_sms", "text_total_price"}) {
            // Reads each int constant of AppResources.StringResources by reflection. It checks
            // that the app's resources map the constant back to the same entry name, so the
            // constants point at the intended strings.
            int id = AppResources.StringResources.class.getField(name).getInt(null);
            assertEquals(name, app.getResources().getResourceEntryName(id));
        }
        Context context = ContextHolder.getInstance().getContext();
        Order order = new Order();
        // A new order gives an empty status text; -1 reads as Pending and 0 as Cancelled.
        assertEquals("", order.getStatusText(context));
        order.setStatus(-1);
        assertEquals("Pending", order.getStatusText(context));
        order.setStatus(0);
        assertEquals("Cancelled", order.getStatusText(context));
        order.setOrderType(Order.ORDER_FOOD_DELIVERY);
        assertEquals("Delivery", order.getOrderTypeText(context));
        order.addArticle(article("a1", 2, true, CHEESE));
        // 11.00 is the action price 4 * 2 plus cheese 1.5 * 2. The list shows the name with "x"
        // and the count, then the additions, then the total followed by the currency passed in.
        assertEquals("Food list:\nMargherita x2\nExtra cheese\n\nTotal price:11.00 din\n",
                order.getFoodListText("din"));
    }
}
