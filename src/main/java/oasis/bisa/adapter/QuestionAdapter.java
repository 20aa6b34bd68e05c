/*
 * Shows questions as cards in a RecyclerView: the question list is copied in the constructor,
 * question_item is inflated for each holder, and onBindViewHolder derives an unread badge, a
 * closed state with rating, the type name, a relative date and the description for each row. The
 * badge, rating and views visibility and the description's typeface are set on every bind, since
 * holders are reused for other rows.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oasis.bisa.R;
import oasis.bisa.model.Question;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    List<Question> questions = new ArrayList<>();
    Context context;
    public static final String DEFAULT = "N/A";
    public QuestionAdapter(List<Question> questions, Context context){
        // addAll copies the references into this adapter's own list, so later changes to the
        // caller's list do not reach it.
        this.questions.addAll(questions);
        this.context=context;
    }
    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.question_item, viewGroup, false);
        return new QuestionViewHolder(v);

    }

    @Override
    public void onBindViewHolder(QuestionViewHolder qViewHolder, int i) {
        Question question = questions.get(i);

        // unread comments written by user type 2
        int count =0;
        // Example: with three comments where two have read 0 and creator type 2 and one has read
        // 1, count ends at 2; a question with no comments gives 0.
        for (int j = 0; j<question.getComments().size(); j++){
            if(question.getComments().get(j).getRead()==0 && question.getComments().get(j).getCreator_user_type()==2){
                count++;
            }
        }
        // A badge is built on each bind, even when count is 0 and it will not be shown.
        BadgeDrawable drawable = new BadgeDrawable.Builder()
                .type(1)
                .number(count)
                .badgeColor(0xFF1E980A)
                .textColor(Color.WHITE)
                .build();
        // A count of 0 hides the badge and sets the description back to normal. Otherwise the
        // description is made bold on top of its current typeface and the badge is shown.
        if(count<1){
            qViewHolder.badge.setVisibility(View.GONE);
            qViewHolder.desc.setTypeface(null, Typeface.NORMAL);
        }else{
            qViewHolder.badge.setVisibility(View.VISIBLE);
            qViewHolder.desc.setTypeface(qViewHolder.desc.getTypeface(), Typeface.BOLD);
            qViewHolder.badge.setImageDrawable(drawable);
        }
        // Rating starts hidden and views empty and shown. Rating is shown only for a question that
        // has comments and has closed == 1, in which case views reads "CLOSED"; an open question
        // with comments hides views.
        qViewHolder.rating.setVisibility(View.GONE);
        qViewHolder.views.setText("");
        qViewHolder.views.setVisibility(View.VISIBLE);
        // Questions with no comments skip this block, so they keep the hidden rating and an empty,
        // visible views text.
        if(question.getComments().size()>0) {

            if(question.getClosed()==1){
                qViewHolder.views.setText("CLOSED");
                qViewHolder.rating.setVisibility(View.VISIBLE);
                // getRate is passed straight to the bar, which shows it as a number of stars.
                qViewHolder.rating.setRating(question.getRate());

            }else{
                qViewHolder.rating.setVisibility(View.GONE);
                qViewHolder.views.setVisibility(View.GONE);
            }
        }



        qViewHolder.type.setText(question.getType().getName());
        // Parsed as year-month-day hours:minutes:seconds in the default time zone; a string in
        // another shape leaves the date view's earlier text and only prints the stack trace.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = formatter.parse(question.getDate());
            long milliseconds = d.getTime();

            qViewHolder.date.setText(DateUtils.getRelativeDateTimeString(context,milliseconds,DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        qViewHolder.desc.setText(question.getDescription());


    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {


        ImageView badge;
        TextView  date,desc,views,type;
        RatingBar rating;
        public QuestionViewHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            desc = itemView.findViewById(R.id.desc);
            views = itemView.findViewById(R.id.views);
            type = itemView.findViewById(R.id.cat);
            badge = itemView.findViewById(R.id.img_q);
            rating = itemView.findViewById(R.id.rating);
        }
    }
}
