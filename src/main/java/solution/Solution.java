/*
 * Checks and measures a solution made of trolley tours. check walks every parcel of every tour
 * once, testing the box count per tour, the volume per parcel and product membership per line as
 * it goes, while it counts parcels per order and adds up the quantities delivered per order and
 * product. It then compares those totals with each order of the instance. It keeps going after a
 * broken rule, so every broken rule is printed. computeDistance is independent of check and does
 * not require it to pass first.
 */
package solution;

import instance.Commande;
import instance.GrapheEntrepot;
import instance.Instance;
import instance.Produit;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The tours of a solution, the checks of its rules and its total distance.
 */
public class Solution {
	
	private Tournee[] tournees;
	
	public Solution(Tournee[] tournees) {
		this.tournees = tournees;
	}
	
	public int getNbTournees() {
		return tournees.length;
	}
	
	public int getNbColis() {
		int nbColis = 0;
		for(Tournee t : tournees) {
			nbColis += t.getColis().size();
		}
		return nbColis;
	}
	
	/**
	 * Prints a message for each broken rule and returns true only when none is broken.
	 */
	public boolean check(Instance inst) {
		// Never returned early, so later rules are still checked and printed after the first
		// failure.
		boolean ok = true;
		int[] capacites = inst.getVolumes();
		// quantites livrees de chaque produit et nombre de colis, par commande
		Map<Commande, Map<Produit, Integer>> livrees = new HashMap<>();
		// Indexed by order id minus one, like Instance.getCommande, which throws
		// ArrayIndexOutOfBoundsException first for an id outside 1..number of orders.
		int[] nbColisCommande = new int[inst.getNbCommandes()];
		
		for(Tournee t : tournees) {
			if(t.getColis().size() > inst.getNbBoxesTrolley()) {
				System.out.println("ERREUR : Dans la tournee "+t.getId()+" : nombre de colis ("+t.getColis().size()+") trop grand");
				System.out.println("--> Assurez-vous que chaque tournee ait au plus "+inst.getNbBoxesTrolley()+" colis");
				ok = false;
			}
			for(Colis c : t.getColis()) {
				Commande o = inst.getCommande(c.getIdCommande());
				nbColisCommande[c.getIdCommande()-1]++;
				// Neither Commande nor Produit overrides equals, so these maps compare keys by
				// identity; lookups match only because the same instance objects are used each
				// time.
				Map<Produit, Integer> livreesCommande = livrees.computeIfAbsent(o, k -> new HashMap<>());
				// Reset for each parcel, since capacity applies per box, not per tour.
				int[] volumes = new int[capacites.length];
				for(LigneCommandePartielle l : c.getProduits()) {
					Produit p = inst.getProduit(l.getIdProduit());
					for(int d=0;d<volumes.length;d++) {
						volumes[d] += l.getQte()*p.getVolumes()[d];
					}
					// A foreign product is reported once per parcel line, yet is still merged
					// below; the final comparison only walks the order's own products, so it is
					// not reported twice.
					if(!o.getQuantites().containsKey(p)) {
						System.out.println("ERREUR : Dans la tournee "+t.getId()+" et colis "+c.getIdColis()+" : le produit "+l.getIdProduit()+" n'appartient pas a la commande "+c.getIdCommande());
						System.out.println("--> Assurez-vous que les produits d'un colis soient ceux de sa commande");
						ok = false;
					}
					livreesCommande.merge(p, l.getQte(), Integer::sum);
				}
				// Example: 3 of a product of volumes {2,3} gives {6,9}; with capacities {10,8},
				// only dimension 2 fails, printed as dimension 2.
				for(int d=0;d<volumes.length;d++) {
					if(volumes[d] > capacites[d]) {
						System.out.println("ERREUR : Dans la tournee "+t.getId()+" et colis "+c.getIdColis()+" : le volume ("+volumes[d]+") depasse la capacite de la boite ("+capacites[d]+") en dimension "+(d+1));
						System.out.println("--> Assurez-vous que les produits d'un colis tiennent dans une boite");
						ok = false;
					}
				}
			}
		}
		
		// Walks every order, not only those seen in a parcel, so an order that is never delivered
		// is caught here.
		for(int i=0;i<inst.getNbCommandes();i++) {
			Commande o = inst.getCommande(i+1);
			if(nbColisCommande[i] > o.getNbSplit()) {
				System.out.println("ERREUR : Pour la commande "+(i+1)+" : repartie sur "+nbColisCommande[i]+" colis");
				System.out.println("--> Assurez-vous que chaque commande soit repartie sur au plus "+o.getNbSplit()+" colis");
				ok = false;
			}
			// An order with no parcel gets an empty map, so each of its products reads as quantity
			// 0.
			Map<Produit, Integer> livreesCommande = livrees.getOrDefault(o, Map.of());
			for(Map.Entry<Produit, Integer> e : o.getQuantites().entrySet()) {
				int qte = livreesCommande.getOrDefault(e.getKey(), 0);
				// Any difference fails, over-delivery as well as shortage.
				if(qte != e.getValue()) {
					System.out.println("ERREUR : Pour la commande "+(i+1)+" : le produit "+e.getKey().getId()+" est livre en quantite "+qte+" au lieu de "+e.getValue());
					System.out.println("--> Assurez-vous que chaque commande soit livree exactement");
					ok = false;
				}
			}
		}
		return ok;
	}
	
	/**
	 * Each tour goes from the depot through the distinct locations of its products, in increasing
	 * location number, to the arrival.
	 */
	public int computeDistance(Instance inst) {
		GrapheEntrepot graphe = inst.getGraphe();
		int distance = 0;
		for(Tournee t : tournees) {
			// The TreeSet drops repeated locations and iterates them in ascending order.
			TreeSet<Integer> locations = new TreeSet<>();
			for(Colis c : t.getColis()) {
				for(LigneCommandePartielle l : c.getProduits()) {
					locations.add(inst.getProduit(l.getIdProduit()).getLocation());
				}
			}
			// A tour with no products costs just the depot-to-arrival distance. Example: locations
			// {5,2,5} become {2,5}, giving d(depot,2)+d(2,5)+d(5,arrival).
			int from = graphe.getIdDepot();
			for(int location : locations) {
				distance += graphe.getDistance(from, location);
				from = location;
			}
			distance += graphe.getDistance(from, graphe.getIdArrival());
		}
		return distance;
	}

}
