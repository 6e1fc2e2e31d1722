package solution;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcel: products of one order, carried in one box of the trolley.
 */
public class Colis {
	
	private int idColis;
	private int idCommande;
	
	private List<LigneCommandePartielle> produits;
	
	public Colis(int idColis, int idCommande, int nbProduits) {
		this.idColis = idColis;
		this.idCommande = idCommande;
		this.produits = new ArrayList<>(nbProduits);
	}
	
	public void addProduit(LigneCommandePartielle lcp) {
		produits.add(lcp);
	}
	
	public int getIdColis() {
		return idColis;
	}
	
	public int getIdCommande() {
		return idCommande;
	}
	
	public List<LigneCommandePartielle> getProduits() {
		return produits;
	}

}
