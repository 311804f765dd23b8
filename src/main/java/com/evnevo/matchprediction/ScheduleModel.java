/*
 * Holds one scheduled match as nine strings, which ScheduleFragment.parseSchedule takes unchanged
 * from the schedule JSON in the constructor's order.
 */
package com.evnevo.matchprediction;

public class ScheduleModel {

    /**
     * All values stay strings, dates and times included, with no parsing; id and name have no
     * getter, so other classes in the package can read them only as fields.
     */
    String id, name, start_time, team_one, team_one_image, team_two, team_two_image, venue, date;

    public ScheduleModel(String id, String name, String start_time, String team_one, String team_one_image,
                         String team_two, String team_two_image, String venue, String date) {
        this.id = id;
        this.name = name;
        this.start_time = start_time;
        this.team_one = team_one;
        this.team_one_image = team_one_image;
        this.team_two = team_two;
        this.team_two_image = team_two_image;
        this.venue = venue;
        this.date = date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTeam_one() {
        return team_one;
    }

    public String getTeam_one_image() {
        return team_one_image;
    }

    public String getTeam_two() {
        return team_two;
    }

    public String getTeam_two_image() {
        return team_two_image;
    }

    public String getVenue() {
        return venue;
    }

    public String getDate() {
        return date;
    }
}
