package com.bravonor.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;

/**
 * Stand-in for the game center SDK's game detail page: shows the game handed over as the "gameInfo"
 * extra (picture, icon, name, subtitle and description).
 */
public class DetailActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        GameInfo game = (GameInfo) getIntent().getSerializableExtra("gameInfo");
        ((TextView) findViewById(R.id.detail_game_name)).setText(game.getName());
        ((TextView) findViewById(R.id.detail_game_subtitle)).setText(game.getSubtitle());
        ((TextView) findViewById(R.id.detail_game_desc)).setText(game.getGameDesc());
        Glide.with(this).load(game.getPic())
                .apply(RequestOptions.placeholderOf(R.drawable.loading_big).error(R.drawable.load_fail_big))
                .into((ImageView) findViewById(R.id.detail_game_pic));
        Glide.with(this).load(game.getIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.loading_round).error(R.drawable.load_fail_round))
                .into((ImageView) findViewById(R.id.detail_game_icon));
    }
}
