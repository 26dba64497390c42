/*
 * Tracks which groups of the passenger list are expanded. When TravelUtils.isAirlineAI() is true,
 * each expanded position is recorded in the screen's expandedGroups. Otherwise the previously
 * expanded group is collapsed, so only one group stays open.
 */
package app.booking.passengers;

import app.booking.support.TravelUtils;

import android.widget.ExpandableListView;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    /**
     * Starts at -1, so the first expansion calls collapseGroup(-1).
     */
    public int lastExpandedGroup;

    public final PassengerListFragment screen;

    public GroupExpandListener(PassengerListFragment screen){
        this.screen=screen;
        lastExpandedGroup = -1;
    }



    @Override
    public void onGroupExpand(int groupPosition) {


        if (TravelUtils.isAirlineAI() ) {
            screen.expandedGroups.add(String.valueOf(groupPosition));
        }else{
            if(groupPosition != lastExpandedGroup)
                screen.passengerListView.collapseGroup(lastExpandedGroup);
            lastExpandedGroup=groupPosition;
        }

    }
}
