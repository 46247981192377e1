/*
 * Builds the fixed catalogues of clock faces and background images, each entry pairing a localized
 * label from string resources with two drawable resource ids. Both methods create and fill a new
 * ArrayList on every call, in a fixed order, and use the Context only to read the labels. Nothing
 * is cached or shared between calls, so callers may change a returned list freely, but any stored
 * position into a list depends on the order of the add calls here.
 */
package com.bridarex.display.noty.ultils;

import android.content.Context;

import com.bridarex.display.noty.R;
import com.bridarex.display.noty.models.ImageBackgroundModel;
import com.bridarex.display.noty.models.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class DataUltils {

    /**
     * Returns ten clock entries, indices 0 to 9; context must be non-null, and a missing string id
     * makes getString throw Resources.NotFoundException.
     */
    public static List<ImageModel> listClockModel(Context context) {
        List<ImageModel> imageModelList = new ArrayList<>();
        // Arguments follow one pattern throughout: the label, then the thum_ drawable, then the
        // imgclock drawable with the same number.
        imageModelList.add(new ImageModel(context.getResources().getString(R.string.analog_minimal), R.drawable.thum_imgclock01, R.drawable.imgclock01));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.analog_Roman), R.drawable.thum_imgclock02, R.drawable.imgclock02));
        // This entry passes imgclock03 for both drawable slots, so both refer to one image.
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.analog_Standard), R.drawable.imgclock03, R.drawable.imgclock03));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.analog_Simple), R.drawable.thum_imgclock04, R.drawable.imgclock04));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.analog_Love), R.drawable.thum_imgclock05, R.drawable.imgclock05));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.analog_Square), R.drawable.thum_imgclock06, R.drawable.imgclock06));
        // The white_love label is used here at index 6 and again at index 8, so two entries show
        // the same text; tell them apart by position, not by label.
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.white_love), R.drawable.thum_imgclock07, R.drawable.imgclock07));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.spider_red), R.drawable.thum_imgclock08, R.drawable.imgclock08));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.white_love), R.drawable.thum_imgclock09, R.drawable.imgclock09));
        imageModelList.add(new ImageModel(
                context.getResources().getString(R.string.classic_neon), R.drawable.thum_imgclock10, R.drawable.imgclock10));
        // The list is returned without being wrapped, so it stays mutable.
        return imageModelList;
    }


    /**
     * Returns 38 background entries, indices 0 to 37, in the order added; the same non-null
     * Context and string resource rules as listClockModel apply.
     */
    public static List<ImageBackgroundModel> listThumImageBackground(Context context) {
        List<ImageBackgroundModel> listThumBg = new ArrayList<>();
        // Thumb nail background
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LG_red), R.drawable.thum_lg_red_statis, R.drawable.bg_lg_red_statis));
        // Entries follow one pattern: the label, then a thum_ or thumb_ drawable, then the bg_
        // drawable with the matching name.
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung_ball), R.drawable.thum_samsung_ball, R.drawable.bg_samsung_ball));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung_puple), R.drawable.thum_samsung_puple, R.drawable.bg_samsung_puple));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Batmansimple), R.drawable.thumb_batman, R.drawable.bg_batman));
        // The Samsung label is reused at indices 4, 9, 10 and 12, so several entries carry
        // identical text and differ only by their drawables.
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung), R.drawable.thum_samsung_02, R.drawable.bg_samsung_02));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LGyellow), R.drawable.thum_lg_yellow, R.drawable.bg_lg_yellow));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LG_Cyan_static), R.drawable.thum_lg_cyan_static, R.drawable.bg_lg_cyan_static));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LG_blue_static), R.drawable.thum_lg_blue_static, R.drawable.bg_lg_blue_static));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LG_green_static), R.drawable.thum_gl_green_static, R.drawable.bg_gl_green_static));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung), R.drawable.thum_samsung_03, R.drawable.bg_samsung_03));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung), R.drawable.thum_samsung_04, R.drawable.bg_samsung_04));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung_spiral), R.drawable.thum_samsung_sprial, R.drawable.bg_samsung_sprial));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Samsung), R.drawable.thum_samsung_05, R.drawable.bg_samsung_05));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Dragon_blue), R.drawable.thum_dragon, R.drawable.bg_dragon));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Tiger), R.drawable.thum_tiger, R.drawable.bg_tiger));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Lion), R.drawable.thum_lion, R.drawable.bg_lion));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Woft_at_night), R.drawable.thumb_wolf_night, R.drawable.bg_wolf_night));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Wolf), R.drawable.thumb_wolf, R.drawable.bg_wolf));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Batman), R.drawable.thumb_batman_02, R.drawable.bg_batman_02));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Dragon), R.drawable.thum_sragon_02, R.drawable.bg_sragon_02));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Pikachu), R.drawable.thumb_pika, R.drawable.bg_pika));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Pokemon), R.drawable.thumb_pika_02, R.drawable.bg_pika_02));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.LG_crane), R.drawable.thum_lg_crane, R.drawable.bg_lg_crane));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Apple_butterfly), R.drawable.thum_apple_butterfly, R.drawable.bg_apple_butterfly));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.Apple_flower), R.drawable.thum_apple_flower, R.drawable.bg_apple_flower));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_01), R.drawable.thum_more1, R.drawable.bg_more1));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_02), R.drawable.thum_more2, R.drawable.bg_more2));
        // From here the More_ labels run consecutively while the drawable numbers skip, for
        // example more5 following more2 and more12 following more10, so a label's number and its
        // drawable's number cannot be swapped for one another.
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_03), R.drawable.thum_more5, R.drawable.bg_more5));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_04), R.drawable.thum_more6, R.drawable.bg_more6));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_05), R.drawable.thum_more7, R.drawable.bg_more7));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_06), R.drawable.thum_more8, R.drawable.bg_more8));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_07), R.drawable.thum_more9, R.drawable.bg_more9));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_08), R.drawable.thum_more10, R.drawable.bg_more10));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_09), R.drawable.thum_more12, R.drawable.bg_more12));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_10), R.drawable.thum_more13, R.drawable.bg_more13));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_11), R.drawable.thum_more14, R.drawable.bg_more14));
        listThumBg.add(new ImageBackgroundModel(context.getResources().getString(R.string.More_12), R.drawable.thum_more15, R.drawable.bg_more15));
        // The last entry uses a literal label instead of a string resource, so it is not
        // translated with the others and needs no R.string id.
        listThumBg.add(new ImageBackgroundModel("More 13", R.drawable.thum_more16, R.drawable.bg_more16));

        // Like listClockModel, a new mutable list is returned on each call, so repeated calls
        // rebuild all 38 objects and read every label again.
        return listThumBg;
    }

}
