/*
 * Holds the response shapes that Retrofit fills from the server's JSON: a page of events, a
 * registration result and one event's details.
 */
package zensator.com.agrotime.network;

import java.util.List;

import zensator.com.agrotime.model.Event;

public class Requests {

    /**
     * One page of results, carrying both the total event count and the number of pages for paging.
     */
    public class Events {

        int events_count;
        int page_count;
        List<Event> events;

        public List<Event> getEvents() {
            return events;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getEvents_count() {
            return events_count;
        }
    }

    /**
     * The result text is returned as received and is not interpreted here.
     */
    public class Register {

        String result;

        public String getResult() {
            return this.result;
        }

    }

    public class EventDetails {

        public Event event;

        public Event getEvent() {
            return this.event;
        }
    }
}
