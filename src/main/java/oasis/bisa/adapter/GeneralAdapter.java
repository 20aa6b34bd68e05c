/*
 * Turns a list of articles into cards for a RecyclerView. The constructor copies the articles into
 * the adapter's list, onCreateViewHolder inflates doctor_item, and ArticleViewHolder looks up its
 * views once per inflated item. onBindViewHolder then decides per row, from the category name,
 * whether to clear the card or to fill in the title, description, relative date, view count, first
 * image and category label. Because holders are recycled, the clearing branch blanks every text
 * view and the image so that a reused card drops what its earlier row showed.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oasis.bisa.R;
import oasis.bisa.model.Article;

/**
 * Binds article cards from the doctor_item layout; only articles outside the AID, Doctor and
 * Nutrition categories get their fields filled, the others an empty card.
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ArticleViewHolder> {
    List<Article> articles = new ArrayList<>();
    Context context;
    public static final String DEFAULT = "N/A";
    public GeneralAdapter(List<Article> articles, Context context){
        this.articles.addAll(articles);
        this.context=context;
    }
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.doctor_item, viewGroup, false);
        return new ArticleViewHolder(v);

    }

    /**
     * Maps a zero-based month index to its English name, so 0 gives January and 11 gives December;
     * any index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month){
        String[] monthNames = {"January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November", "December"};
        return monthNames[month];
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder qViewHolder, int i) {
        Article article = articles.get(i);
        // The test is a case-sensitive substring match on the category name, so a name such as
        // "First AID" also takes the clearing branch while "aid" does not.
        if(article.getCategory().getName().contains("AID")||article.getCategory().getName().contains("Doctor")||article.getCategory().getName().contains("Nutrition")) {
            qViewHolder.title.setText("");
            qViewHolder.desc.setText("");
            qViewHolder.date.setText("");
            qViewHolder.views.setText("");
            qViewHolder.share.setText("");
            // Cancelling first stops a load started for this holder's earlier row from landing in
            // the image after it has been cleared.
            Picasso.with(context.getApplicationContext()).cancelRequest(qViewHolder.img);
            qViewHolder.img.setImageDrawable(null);
        }else {
            qViewHolder.title.setText(article.getTitle());
            qViewHolder.desc.setText(article.getDescription());
            qViewHolder.cardView.setRadius(10);

            // Dates must have the shape year-month-day hours:minutes:seconds and are read in the
            // device's default time zone; a string in another shape makes parse throw and leaves
            // the date view's text as it was.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date d = formatter.parse(article.getDate());
                long milliseconds = d.getTime();

                // Within a week of now this gives an abbreviated relative time plus the clock
                // time; older articles show an absolute date and time instead.
                qViewHolder.date.setText(DateUtils.getRelativeDateTimeString(context,milliseconds,DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            qViewHolder.views.setText(" "+article.getViews()+" views");


            if (!article.getResource().isEmpty()) {
                qViewHolder.img.setVisibility(View.VISIBLE);
                Picasso.with(context.getApplicationContext()).load("http://" + article.getResource().get(0).getUrl()).error(R.drawable.logo).into(qViewHolder.img);
            } else {
                qViewHolder.img.setVisibility(View.GONE);
            }
            qViewHolder.share.setText(article.getCategory().getName());
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView img;
        TextView title,date,desc,views,share;
        public ArticleViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardNotify);
            img = itemView.findViewById(R.id.item_img);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            desc = itemView.findViewById(R.id.desc);
            share = itemView.findViewById(R.id.share);
            views = itemView.findViewById(R.id.views);
        }
    }


}
