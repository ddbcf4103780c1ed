package com.taltavan.tomatoweather.event

class EventHelper {

}
