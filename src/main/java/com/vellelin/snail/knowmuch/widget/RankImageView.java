/*
 * A composite ranking card that inflates its own layout and fills a round portrait, a rank badge,
 * a nickname and a score. setViewPortrait loads the portrait with Glide, which shows the launcher
 * icon until the image arrives. It then picks the badge drawable from the rank number and sets
 * both texts.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vellelin.snail.knowmuch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankImageView extends RelativeLayout {

    private CircleImageView viewPortrait;
    private ImageView viewRankType;
    private TextView tvNickName;
    private TextView tvScore;
    /**
     * Rank numbers 1 to 3 select the gold, silver and bronze badges. Any other value leaves the
     * badge unchanged.
     */
    private static final int RANK_GOLDEN = 1;
    private static final int RANK_SILVER = 2;
    private static final int RANK_BRONZE = 3;

    public RankImageView(Context context) {
        this(context, null);
    }

    public RankImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the returned view the RelativeLayout itself, so the
        // lookups below search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rank_image, this, true);
        viewPortrait = view.findViewById(R.id.view_rank_portrait);
        viewRankType = view.findViewById(R.id.view_rank_type);
        tvNickName = view.findViewById(R.id.view_rank_nickname);
        tvScore = view.findViewById(R.id.view_rank_score);
    }

    public void setViewPortrait(String portraitPath,String nickName, String score, int rank) {
        // DiskCacheStrategy.ALL caches both the downloaded source and the center-cropped result,
        // so a repeated path can be served from disk.
        Glide.with(this)
                .load(portraitPath)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewPortrait);
        LayoutParams params = (LayoutParams) viewPortrait.getLayoutParams();
        if (rank == RANK_GOLDEN) {
            viewRankType.setImageResource(R.mipmap.ic_rank_golden);
        }
        if (rank == RANK_SILVER) {
            viewRankType.setImageResource(R.mipmap.ic_rank_silver);
        }
        if (rank == RANK_BRONZE) {
            viewRankType.setImageResource(R.mipmap.ic_rank_bronze);
        }
        viewPortrait.setLayoutParams(params);
        tvNickName.setText(nickName);
        tvScore.setText(score);
    }
}
