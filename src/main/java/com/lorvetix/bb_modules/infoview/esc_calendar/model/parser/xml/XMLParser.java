/*
 * Turns RSS-style calendar XML into a list of ESCCalendarListItem objects and hands the list to
 * its observers. parseXML walks the pull parser's events: an item start tag opens a record, and
 * recognised child tags fill fields on the pending item. The item end tag appends that item to the
 * list and starts a fresh one. When the document ends, triggerObserver marks the object changed
 * and notifies observers with the list. The list is never cleared, so a second parseXML call on
 * the same instance appends to the earlier results.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model.parser.xml;

import com.lorvetix.bb_modules.infoview.esc_calendar.model.ESCCalendarListItem;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser extends Observable {
	
	private ArrayList<ESCCalendarListItem> escCalendarListItems;
	private ESCCalendarListItem escCalendarListItem;
	
	public XMLParser(){
		escCalendarListItems = new ArrayList<ESCCalendarListItem>();
		escCalendarListItem = new ESCCalendarListItem();
	}

	public void parseXML(String xml) throws XmlPullParserException, IOException {
		// Month and weekday names come from the default locale, while dates are parsed with an
		// English pattern. Only the displayed names change with the device language.
		String months[] = new DateFormatSymbols().getMonths();
		String daysOfWeek[] = new DateFormatSymbols().getWeekdays();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespaces off, getName returns the prefixed name, which is why the tags below are
		// matched as ev:type and so on.
		factory.setNamespaceAware(false);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput( new StringReader ( xml ) );
		int eventType = xpp.getEventType();
		boolean itemIndicator = false;
		// Start month of the previous date read, used to set mode 1 on the first item of each
		// month and 0 on the rest. Only the month name is compared, so consecutive items in March
		// of two different years share one heading.
		String previousMonth = null;
		String dateString = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if(xpp.getName().equalsIgnoreCase("item")){
					itemIndicator = true;
				}else if(xpp.getName().equalsIgnoreCase("guid")){
					// Tags with the same names outside an item, such as the channel's own title,
					// are skipped by this flag. nextText reads the element's text and leaves the
					// parser on its end tag, so the next() call at the bottom of the loop moves
					// past it.
					if(itemIndicator){						
						String id = xpp.nextText();
						escCalendarListItem.setId(id);
					}
				}else if(xpp.getName().equalsIgnoreCase("title")){
					if(itemIndicator){						
						String title = xpp.nextText();
						
						// A title containing this fixed phrase is not stored, which leaves the
						// item's title unset.
						if(!title.contains("Our mission: To reduce the burden of cardiovascular disease")){
							escCalendarListItem.setTitle(title);
						}
					}
				}else if(xpp.getName().equalsIgnoreCase("link")){
					if(itemIndicator){						
						String link = xpp.nextText();
						escCalendarListItem.setWebsite(link);
					}
				}else if(xpp.getName().equalsIgnoreCase("description")){
					if(itemIndicator){						
						String description = xpp.nextText();
						escCalendarListItem.setContent(description);
					}
				}else if(xpp.getName().equalsIgnoreCase("ev:type")){
					if(itemIndicator){						
						String category = xpp.nextText();
						escCalendarListItem.setCategory(category);
					}
				}else if(xpp.getName().equalsIgnoreCase("ev:organizer")){
					if(itemIndicator){						
						// Organizer and city text is read and discarded.
						xpp.nextText();
					}
				}else if(xpp.getName().equalsIgnoreCase("ev:location")){
					if(itemIndicator){						
						String place = xpp.nextText();
						escCalendarListItem.setPlace(place);
					}
				}else if(xpp.getName().equalsIgnoreCase("country")){
					if(itemIndicator){						
						String country = xpp.nextText();
						escCalendarListItem.setCountry(country);
					}
				}else if(xpp.getName().equalsIgnoreCase("city")){
					if(itemIndicator){						
						xpp.nextText();
					}
				}else if(xpp.getName().equalsIgnoreCase("ev:startdate")){
					// Start and end dates are read even outside an item, and they fill in the
					// pending item.
					String startDate = xpp.nextText();
					GregorianCalendar startCalendar = getDate(startDate);
					// DAY_OF_WEEK runs from 1 (Sunday) to 7, and getWeekdays has an unused entry
					// at 0, so the value indexes it directly. MONTH runs from 0 to 11 and indexes
					// months the same way.
					String startDay = daysOfWeek[startCalendar.get(Calendar.DAY_OF_WEEK)];
					dateString = String.valueOf(startCalendar.get(Calendar.DAY_OF_MONTH));
					dateString = getExactDate(dateString);
					int monthInt = startCalendar.get(Calendar.MONTH);
					String startMonth = months[monthInt];
					String startYear = String.valueOf(startCalendar.get(Calendar.YEAR));
					boolean isPreviousMonth = startMonth.equals(previousMonth);
					if(!isPreviousMonth){
						previousMonth = startMonth;
					}
					int mode = isPreviousMonth ? 0 : 1;
					escCalendarListItem.setStartTimeInMilliSecond(startCalendar.getTimeInMillis());
					// Start and end times are fixed strings, not values taken from the feed.
					escCalendarListItem.setStartTime("00:00:01");

					escCalendarListItem.setStart_day(startDay);
					escCalendarListItem.setStartDate(dateString);
					escCalendarListItem.setStartMonth(startMonth);
					escCalendarListItem.setStartMonthNumber(monthInt);
					escCalendarListItem.setStartYear(startYear);
					escCalendarListItem.setMode(mode);
				}else if(xpp.getName().equalsIgnoreCase("ev:enddate")){
					String endDate = xpp.nextText();
					GregorianCalendar endCalendar = getDate(endDate);
					dateString = String.valueOf(endCalendar.get(Calendar.DAY_OF_MONTH));
					dateString = getExactDate(dateString);
					int monthInt = endCalendar.get(Calendar.MONTH);
					String endMonth = months[monthInt];
					String endYear = String.valueOf(endCalendar.get(Calendar.YEAR));
					escCalendarListItem.setEndTimeInMilliSecond(endCalendar.getTimeInMillis());

					escCalendarListItem.setEndDate(dateString);
					escCalendarListItem.setEndMonth(endMonth);
					escCalendarListItem.setEndMonthNumber(monthInt);
					escCalendarListItem.setEndYear(endYear);

					escCalendarListItem.setEndTime("11:59:59");

				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(xpp.getName().equalsIgnoreCase("item")){
					escCalendarListItems.add(escCalendarListItem);
					escCalendarListItem = new ESCCalendarListItem();
					itemIndicator  = false;
				}
			}
			eventType = xpp.next();

		}
		triggerObserver();
	}
	
	private void triggerObserver() {
		setChanged();
		notifyObservers(escCalendarListItems);		
	}

	/**
	 * A date that does not match yyyy-MM-dd is logged, and the calendar keeps the current time.
	 * The item then gets today's date instead of failing.
	 */
	private GregorianCalendar getDate(String startDate) {
		GregorianCalendar gc = new GregorianCalendar();
	    try {
	        gc.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(startDate));
	    } 
	    catch (ParseException p) {
	    	LogCatManager.printLog(p);
	    }		
		return gc;
	}

	/**
	 * Pads one-digit days to two digits: 7 becomes 07, while 15 is returned unchanged.
	 */
	private String getExactDate(String date){
		int d = Integer.parseInt(date);
		if(d < 10){
			date = "0"+date;
		}
		return String.valueOf(date);
	}
}
