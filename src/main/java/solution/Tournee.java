package solution;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour of the trolley, from the depot to the arrival, with its parcels.
 */
public class Tournee {
	
	private int id;
	
	private List<Colis> colis;
	
	public Tournee(int id, int nbColis) {
		this.id = id;
		this.colis = new ArrayList<>(nbColis);
	}
	
	public void addColis(Colis c) {
		colis.add(c);
	}
	
	public int getId() {
		return id;
	}
	
	public List<Colis> getColis() {
		return colis;
	}

}
