package instance;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An order: the quantity ordered of each of its products, and the number of parcels it may be
 * split over.
 */
public class Commande {
	
	private int id;
	private int nbSplit;
	
	private Map<Produit, Integer> quantites = new LinkedHashMap<>();
	
	public Commande(int id, int nbSplit) {
		this.id = id;
		this.nbSplit = nbSplit;
	}
	
	/**
	 * A product listed twice in the order adds up its quantities. idOrderEntry, the index of the
	 * order line in the instance, is not needed by the checks.
	 */
	public void addProduct(Produit produit, int quantity, int idOrderEntry) {
		quantites.merge(produit, quantity, Integer::sum);
	}
	
	public int getNbSplit() {
		return nbSplit;
	}
	
	public Map<Produit, Integer> getQuantites() {
		return quantites;
	}

}
