/*
 * Acts on message 1 by opening the forum page selected by activity.forumType. Type 0 calls
 * loadLocalizedForum and sends no tracker event. Types 1 to 5 and 7 first send a tracker event
 * labelled with a category and then call the matching open method. Type 7 loads the Url extra of
 * the launching intent. Other types and other message codes open nothing.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.util.GaTracker;

class ForumHandler extends Handler {
    final ForumActivity activity;

	ForumHandler ( ForumActivity owner ) {
		activity = owner;
	}

     @Override
     public void handleMessage ( Message msg ) {
          switch ( msg.what ) {
               case 1 :
                    // An exception from opening a forum is sent to the tracker with code 0 and
                    // printed, so it does not leave handleMessage.
                    try {
                         // Type 6 has no case here, so it leads to no page load.
                         switch ( activity.forumType ) {
                         case 0 :
                              activity.loadLocalizedForum ();
                              break;
                         case 1 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "Conceive", null );
                              activity.openForum43 ();
                              break;
                         case 2 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "BirthCtrl", null );
                              activity.openForum7 ();
                              break;
                         case 3 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "Pregnancy", null );
                              activity.openForum9 ();
                              break;
                         case 4 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "Fitness", null );
                              activity.openForum59 ();
                              break;
                         case 5 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "IfPregnant", null );
                              activity.openForum8 ();
                              break;
                         case 7 :
                              GaTracker.getInstance().sendEventDefault( activity, activity.pageName, 
                                                              "打开论坛", "other", null );
                              // getStringExtra returns null when the intent has no Url extra, and
                              // that null is what loadPage then receives.
                              activity.loadPage ( activity.getIntent().getStringExtra ( "Url" ) );
                         }
                    } catch ( Exception e ) {
                         GaTracker.getInstance().logError( activity, "ForumActivity", 0, e, "" );
                         e.printStackTrace ();
                    }
               // Case 1 falls through to default, which only breaks, so nothing else runs after a
               // forum opens.
               default :
                    break;
          }
     }
}
