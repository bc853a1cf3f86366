/*
 * Gson-mapped reply carrying a list of Carte objects, each of which may nest sub-cartes and
 * articles.
 */
package com.galroto.ordero.core.api.response;

import com.google.gson.annotations.Expose;
import com.galroto.ordero.core.api.components.Carte;

import java.util.List;

public class CarteResponse {

	private static final String TAG = CarteResponse.class.getSimpleName();

	@Expose
	private List<Carte> carte;

	public List<Carte> getCarte() {
		return carte;
	}

}
