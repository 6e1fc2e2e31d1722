package instance;

/**
 * All that the instance file gives. Orders and products are looked up by their 1-based id, at
 * position id-1.
 */
public class Instance {
	
	private GrapheEntrepot graphe;
	private Commande[] commandes;
	private Produit[] produits;
	private int nbBoxesTrolley;
	// capacity of a box in each dimension
	private int[] volumes;
	
	public Instance(GrapheEntrepot graphe, Commande[] commandes, Produit[] produits, int nbBoxesTrolley, int[] volumes) {
		this.graphe = graphe;
		this.commandes = commandes;
		this.produits = produits;
		this.nbBoxesTrolley = nbBoxesTrolley;
		this.volumes = volumes;
	}
	
	public GrapheEntrepot getGraphe() {
		return graphe;
	}
	
	public Commande getCommande(int id) {
		return commandes[id-1];
	}
	
	public Produit getProduit(int id) {
		return produits[id-1];
	}
	
	public int getNbCommandes() {
		return commandes.length;
	}
	
	public int getNbProduits() {
		return produits.length;
	}
	
	public int getNbBoxesTrolley() {
		return nbBoxesTrolley;
	}
	
	public int[] getVolumes() {
		return volumes;
	}

}
