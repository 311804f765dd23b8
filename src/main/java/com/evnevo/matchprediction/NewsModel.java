/*
 * Holds the five strings of one news item, fixed by the constructor; id has no getter, so outside
 * the package only headline, image, desciption and date can be read.
 */
package com.evnevo.matchprediction;

public class NewsModel {

    String id, headline, image, desciption, date;

    public NewsModel(String id, String headline, String image, String desciption, String date) {
        this.id = id;
        this.headline = headline;
        this.image = image;
        this.desciption = desciption;
        this.date = date;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImage() {
        return image;
    }

    public String getDesciption() {
        return desciption;
    }

    public String getDate() {
        return date;
    }
}
