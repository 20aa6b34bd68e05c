/*
 * Lists articles as cards in a RecyclerView with a share action. Articles are copied into the
 * adapter in the constructor, doctor_item is inflated for each holder, and onBindViewHolder styles
 * the date and share label by category, then fills the title, relative date, description, view
 * count and first image. The share label's click listener builds plain text from what the card's
 * title and description views show at click time and hands it to a system chooser.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ArticleViewHolder> {
    List<Article> articles = new ArrayList<>();
    Context context;
    public static final String DEFAULT = "N/A";
    public NewsAdapter(List<Article> articles, Context context){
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
     * Zero-based month to English name: 0 gives January and 11 gives December; other indexes throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month){
        String[] monthNames = {"January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November", "December"};
        return monthNames[month];
    }

    @Override
    public void onBindViewHolder(final ArticleViewHolder qViewHolder, int i) {
        final Article article = articles.get(i);
        // Case-sensitive substring match. For these categories the share label is hidden and the
        // date is drawn dark green (#2E7D32); for all others the share label is shown with the
        // category name and the date takes back the colours of views, which shares its appearance.
        if(article.getCategory().getName().contains("AID")||article.getCategory().getName().contains("Doctor")||article.getCategory().getName().contains("Nutrition")){
            qViewHolder.share.setVisibility(View.GONE);
            qViewHolder.date.setTextColor(Color.parseColor("#2E7D32"));
        }else{
            qViewHolder.share.setVisibility(View.VISIBLE);
            // Both branches set the share visibility and the date colour, so a reused holder never
            // keeps the green date or hidden label of a previous row.
            qViewHolder.date.setTextColor(qViewHolder.views.getTextColors());
            qViewHolder.share.setText(article.getCategory().getName());
        }

        qViewHolder.title.setText(article.getTitle());
        // Expects year-month-day hours:minutes:seconds in the default time zone; on a
        // ParseException the date view keeps its earlier text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = formatter.parse(article.getDate());
            long milliseconds = d.getTime();

            // Articles under a week old get an abbreviated relative time; older ones get an
            // absolute date and time.
            qViewHolder.date.setText(DateUtils.getRelativeDateTimeString(context,milliseconds,DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        qViewHolder.desc.setText(article.getDescription());
        qViewHolder.cardView.setRadius(10);
        qViewHolder.views.setText(" "+article.getViews()+" views");


        if (!article.getResource().isEmpty()) {
            qViewHolder.img.setVisibility(View.VISIBLE);
            Picasso.with(context.getApplicationContext()).load("http://" + article.getResource().get(0).getUrl()).error(R.drawable.logo).into(qViewHolder.img);
        } else {
            qViewHolder.img.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a click always belongs to the row
        // currently bound.
        qViewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read from the views rather than the article, so it matches what the
                // card shows; for example, title T and description D give T, a blank line, a space
                // and D, then a blank line and Via..Bisa.
                String shareBody =  qViewHolder.title.getText().toString()+"\n\n "+qViewHolder.desc.getText().toString()+"\n\nVia..Bisa ";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the receiving app, under the dialog title Share
                // Via.
                context.startActivity(Intent.createChooser(sharingIntent, "Share Via") );
            }
        });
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
