/*
 * Builds the list rows for an order's articles in the manager app. Each row shows the name, with
 * any chosen additions on a second line, plus the description, quantity, price and image. A
 * recycled row takes its views from the ArticleViewHolder in its tag, so findViewById runs only
 * when a row is first inflated. The price uses ManagerSession's currency symbol, and Picasso loads
 * the image from fileServer.
 */
package com.galroto.ordero.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galroto.ordero.core.adapter.BaseArticleAdapter;
import com.galroto.ordero.core.api.components.Addition;
import com.galroto.ordero.core.api.components.Article;
import com.galroto.ordero.core.util.ApiUrls;
import com.galroto.ordero.manager.R;
import com.galroto.ordero.manager.helper.ManagerSession;

import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends BaseArticleAdapter {

    public ArticleAdapter(Context context, List<Article> source) {
        super(context, source);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ArticleViewHolder articleViewHolder;
        TextView nameText;
        TextView priceText;
        TextView qtyText;
        ImageView img;
        TextView ingredientsText;

        // First use of a row: inflate it and cache its views in a new holder kept as the view's
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_element_manager_order, parent, false);
            articleViewHolder = new ArticleViewHolder();
            nameText = view.findViewById(R.id.textName);
            priceText = view.findViewById(R.id.textPrice);
            qtyText = view.findViewById(R.id.textRealQty);
            img = view.findViewById(R.id.icon);
            ingredientsText = view.findViewById(R.id.textIngridients);
            articleViewHolder.nameView = nameText;
            articleViewHolder.priceView = priceText;
            articleViewHolder.iconView = img;
            articleViewHolder.quantityView = qtyText;
            articleViewHolder.ingredientsView = ingredientsText;
            view.setTag(articleViewHolder);
        } else {
            articleViewHolder = (ArticleViewHolder) view.getTag();
            nameText = articleViewHolder.nameView;
            priceText = articleViewHolder.priceView;
            ingredientsText = articleViewHolder.ingredientsView;
            img = articleViewHolder.iconView;
            qtyText = articleViewHolder.quantityView;
        }

        final Article article = items.get(i);
        String articleName = article.getText();
        // Both branches continue with the holder stored in the tag; its per-row data is
        // overwritten for this position.
        articleViewHolder = (ArticleViewHolder) view.getTag();
        // reset defaults
        articleViewHolder.articleIdHash = article.getId().hashCode();
        articleViewHolder.articleText = articleName;
        view.setTag(articleViewHolder);
        int quantity = article.getCount();

        // With additions, both the shown name and the holder text become the article text plus
        // getChosenAdditionsString after a line break.
        if (!article.getChosenAdditions().isEmpty()) {
            articleViewHolder.articleText = article.getText() + "\n" + article.getChosenAdditionsString();
            articleName = article.getText() + "\n" + article.getChosenAdditionsString();
        } else {
            articleViewHolder.articleText = article.getText();
        }
        nameText.setText(articleName);
        ingredientsText.setText(article.getDescription());

        // Starts from the action price when the article is on action, otherwise the regular price,
        // then adds each chosen addition. For example, an action price of 4.50 with additions of
        // 0.50 and 1.00 gives 6.00.
        double price = (article.isAction() ? article.getActionPrice() : article.getPrice()) + 0.00;
        if (!article.getChosenAdditions().isEmpty())
            for (Addition addition : article.getChosenAdditions())
                price += addition.getPrice();
        String currencySymbol = ManagerSession.getInstance().getCurrencySymbol();
        // Locale.ENGLISH keeps a dot as the decimal separator on every device, so 6.0 becomes
        // "6.00" followed by a space and the currency symbol.
        priceText.setText(String.format(Locale.ENGLISH, "%.2f %s", price, currencySymbol));
        qtyText.setText(String.valueOf(quantity));

        // Download image from server
        String path = ApiUrls.fileServer + "/file/" + article.getImage();
        // loading of the image
        Picasso.with(context)
                .load(path)
                .placeholder(R.drawable.ic_logo)
                .into(img);
        // The Picasso call above replaces any earlier request on a recycled ImageView, and the row
        // shows the placeholder until this article's image arrives.
        return view;
    }

    /**
     * Row cache kept in the view tag. It holds the view references plus the article id hash and
     * the displayed name text, both refreshed on every bind.
     */
    public class ArticleViewHolder {
        public int articleIdHash;
        public String articleText;
        public TextView nameView;
        public TextView priceView;
        public TextView ingredientsView;
        public ImageView iconView;
        public TextView quantityView;
    }
}
