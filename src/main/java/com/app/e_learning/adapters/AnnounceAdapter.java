/*
 * Binds Announcement objects into cards showing the title, a reformatted start date, a type label
 * and icon, a coloured priority label, and a download button that appears only when the
 * announcement has a document. Card taps and download taps both go to a caller-supplied
 * ClickListner with the adapter position, and the adapter handles neither itself. The list
 * reference from the constructor is stored as given, so the caller's later edits show after a
 * notify call.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.Announcement;

import java.text.ParseException;
import java.util.ArrayList;

public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceAdapter.MyViewHolder> {

    ArrayList<Announcement> announcementArrayList;
    Context context;
    /**
     * Must be non-null: both holder listeners call it with no check.
     */
    public ClickListner clickListner;
    public AnnounceAdapter(Context context,ArrayList<Announcement> announcementArrayList, ClickListner clickListner) {
        this.context = context;
        this.announcementArrayList = announcementArrayList;
        this.clickListner = clickListner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_anouncement, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Announcement  announcement= announcementArrayList.get(position);
        holder.tvTitle.setText(announcement.title);
        try {
            holder.tvDate.setText(AssignmentAdapter.formatDateFromDateString("yyyy-MM-dd", "EEEE, dd-MM-yyyy",announcement.getStart_date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Type 0 is shown as Notice with the red icon and type 1 as Circular. Any other value
        // leaves the label and icon as the layout or the previously bound row set them.
        if (announcement.getAnnouncement_type() ==0){
            holder.ivNotice.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_notificatio_red));
            holder.tvAnnouncetype.setText("Notice");
        }else if (announcement.getAnnouncement_type() ==1){
            holder.tvAnnouncetype.setText("Circular");
            holder.ivNotice.setImageDrawable(context.getResources().getDrawable(R.drawable.notification));
        }

        // Priority 0 is Normal in black, 1 is Urgent in forest green and 2 is High in red; other
        // values leave the previous text and colour.
        if (announcement.getPriority() ==0){
            holder.priority.setText("Normal");
            holder.priority.setTextColor(context.getResources().getColor(R.color.black));
        }else if (announcement.getPriority() ==1){
            holder.priority.setText("Urgent");
            holder.priority.setTextColor(context.getResources().getColor(R.color.forest_green));
        }

        else if (announcement.getPriority() ==2){
            holder.priority.setText("High");
            holder.priority.setTextColor(context.getResources().getColor(R.color.red));
        }

        // A null or empty document hides the button as INVISIBLE, so it still takes up its space
        // in the row.
        if (announcement.document == null || announcement.document.equals("")){
            holder.btnDownload.setVisibility(View.INVISIBLE);
        }else
        {
            holder.btnDownload.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return announcementArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle,tvAnnouncetype,priority,tvDate;
        ImageButton btnDownload;
        CardView card;
        ImageView ivNotice;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAnnouncetype = itemView.findViewById(R.id.tvtype);
            priority = itemView.findViewById(R.id.priority);
            tvDate = itemView.findViewById(R.id.tvDate);
            btnDownload=itemView.findViewById(R.id.btnDownload);
            card=itemView.findViewById(R.id.card);
            ivNotice=itemView.findViewById(R.id.ivNotice);

            // The position is read at tap time; RecyclerView reports NO_POSITION (-1) for a row
            // whose item was removed and not yet relaid out.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListner.click(v,getAdapterPosition());
                }
            });
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListner.downloadFile(v,getAdapterPosition());
                }
            });
        }

    }
    /**
     * click is for the whole card and downloadFile is for the download button; both receive the
     * tapped view and its adapter position.
     */
    public interface  ClickListner{
        void click(View view, int position);
        void downloadFile(View view, int position);
    }



}
