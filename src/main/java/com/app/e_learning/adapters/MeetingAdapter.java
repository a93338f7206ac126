/*
 * Lists meetings with their title, subject and time range, and offers two actions per row through
 * ClickListner: starting a meeting and viewing its description. Start and end times arrive as
 * strings holding seconds since the epoch. The private helpers turn these into display text in the
 * device's default time zone. The start button is visible only for meetings whose start date
 * equals today's date.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.Meetings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.MeetingHolder> {

    Context context;
    ArrayList<Meetings> meetingsArrayList;
    private ClickListner clickListner;

    public MeetingAdapter(Context context, ArrayList<Meetings> meetingsArrayList, ClickListner clickListner) {
        this.context = context;
        this.meetingsArrayList = meetingsArrayList;
        this.clickListner = clickListner;

    }

    @NonNull
    @Override
    public MeetingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_meetings, parent, false);
        return new MeetingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingHolder holder, int position) {

        Meetings meetings = meetingsArrayList.get(position);
        // Html.fromHtml renders the <b> tag, so only the "Title :" label is bold.
        holder.tvTitle.setText(Html.fromHtml("<b>Title : </b>" + (meetings.getTitle())));
        holder.tvSubject.setText("Subject : "+meetings.getSubject_name());
        // The line shows the full start date and time but only the clock time of the end, for
        // example "Date : dd-MM-yyyy 10:00 AM To 11:30 AM". Long.parseLong throws
        // NumberFormatException on a time that is null or not numeric.
        holder.tvTime.setText("Date : "+getDate(Long.parseLong(meetings.getStart_time()))+" To "+ getTime(Long.parseLong(meetings.getEnd_time())));

        // Any non-null description shows the info button, even an empty one. INVISIBLE rather than
        // GONE keeps the button's space.
        if(meetings.getDescription()!=null)
        {
            holder.ivInfo.setVisibility(View.VISIBLE);
        }else{
            holder.ivInfo.setVisibility(View.INVISIBLE);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Today is formatted with the same dd-MM-yyyy pattern that getDateSingle uses. The two
        // strings are equal exactly when the meeting starts on the current calendar day, whatever
        // its start hour.
        String currntDate = simpleDateFormat.format(Calendar.getInstance().getTime());

        if(currntDate.equals(getDateSingle(Long.parseLong(meetings.getStart_time()))))
        {
            holder.ivMeetingstart.setVisibility(View.VISIBLE);
        }else{
            holder.ivMeetingstart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return meetingsArrayList.size();
    }

    public class MeetingHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSubject, tvTime;
        ImageButton ivMeetingstart, ivInfo;


        public MeetingHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivMeetingstart = itemView.findViewById(R.id.ivMeetingstart);
            ivInfo = itemView.findViewById(R.id.ivInfo);


            ivMeetingstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons pass getAdapterPosition, which is RecyclerView.NO_POSITION (-1)
                    // when the row has no current position.
                    clickListner.click(view, getAdapterPosition());
                }
            });

            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListner.viewDescription(view, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Formats a timestamp in seconds as "dd-MM-yyyy hh:mm aa"; for example, 90 seconds becomes
     * 90000 ms before formatting.
     */
    private String getDate(long timeStamp) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp * 1000L); // timestamp is in seconds
        String date = DateFormat.format("dd-MM-yyyy hh:mm aa", calendar).toString();
        return date;
    }

    /**
     * Date-only form, used to compare a meeting's start with today.
     */
    private String getDateSingle(long timeStamp) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp * 1000L); // timestamp is in seconds
        String date = DateFormat.format("dd-MM-yyyy", calendar).toString();
        return date;
    }


    /**
     * Clock-only form, used for the end of the time range.
     */
    private String getTime(long timeStamp) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp * 1000L); // timestamp is in seconds
        String date = DateFormat.format("hh:mm aa", calendar).toString();
        return date;
    }

    public interface ClickListner {
        void click(View view, int position);

        void viewDescription(View view, int position);
    }

}
